/*
 * Declares a public class with no fields or methods.
 */
package com.example.render;

public class CPzbz {
}
