/*
 * Declares a file-private log tag constant, "ShareActivity".
 */
package com.soldaro.safes

private const val TAG = "ShareActivity"
