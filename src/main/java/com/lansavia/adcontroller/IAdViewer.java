/*
 * Receives ad content for a view to show.
 */
package com.lansavia.adcontroller;

import lansavia.android.sdk.AdContent;

public interface IAdViewer {

	void SetContent(AdContent adContent);
}
