/*
 * Callback contract invoked with a MyTag once a popup finishes.
 */
package de.prirafen.common;

public interface IPopupInterface {
	public void popupEnd(MyTag tag);
}
