/*
 * Callback interface that receives a selected email address as a String.
 */
package net.mz.callflakessdk.core;

public interface EmailSelectListener {
	void onEmailSelected(String email);
}
