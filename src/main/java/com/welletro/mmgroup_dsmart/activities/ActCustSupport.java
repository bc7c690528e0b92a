/*
 * Declares a class with no fields, methods or superclass of its own.
 */
package com.welletro.mmgroup_dsmart.activities;

public class ActCustSupport {
}
