/*
 * Stored image's id, dimensions and size, plus a settable temporary session key.
 */
package ru.elrinex.gxt.shared.dispatch.rest.response;

public interface ImageEntity {
	Integer getId();

	Integer getWidth();

	Integer getHeight();

	Integer getSize();

	String getSessionTmpKey();

	void setSessionTmpKey(String sessionTmpKey);
}
