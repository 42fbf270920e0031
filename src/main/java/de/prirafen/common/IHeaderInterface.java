/*
 * Declares five argument-less press callbacks that a header receiver implements.
 */
package de.prirafen.common;

public interface IHeaderInterface {

    void wappenPressed();

    void newsPressed();

    void ballPressed();

    void cashPressed();

    void livePressed();

}
