/*
 * Callback pair reporting either a token with user ID, or an error.
 */
package org.elmenex.auth;

public interface AuthStateListener {
	public void onAuthComplete(String inToken,String inUserID);
	public void onAuthError(String inError);
}
