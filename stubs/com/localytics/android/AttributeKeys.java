/* Stand-in for the Localytics SDK's attribute keys (not served): the four that EventTask reads. */
package com.localytics.android;

interface AttributeKeys {
	String CUSTOMER_ID = "customer_id";
	String CUSTOMER_FIRST_NAME = "customer_first_name";
	String CUSTOMER_LAST_NAME = "customer_last_name";
	String CUSTOMER_EMAIL = "customer_email";
}
