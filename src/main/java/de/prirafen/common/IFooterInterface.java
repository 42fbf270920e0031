/*
 * Screen callbacks for footer navigation; Footer keeps one implementation in its static screen
 * field.
 */
package de.prirafen.common;

public interface IFooterInterface {

    void nextPressed();

    void prevPressed();

    void screenChanged(int oldscreen);

}
