package de.prirafen.common;

/**
 * @brief Interface für AlertView
 * 
 */
public interface IAlertInterface {

	void negativButton(int tag);

	void positivButton(int tag, int tag2);
}
