/*
 * Receives a response code with its JSON text; Async keeps one in merkewo.
 */
package de.prirafen.common;

public interface INetInterface {

	void receiveData(int response, String json);

}
