/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.sns.sdk;

public class Placeholder {
}
