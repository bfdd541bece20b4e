/*
 * Defines two private sibling limits: 20 by default and 500 for all.
 */
package com.belnenia.kwysva.thesaurus

private const val DEFAULT_SIBLINGS_LIMIT = 20

private const val ALL_SIBLINGS_LIMIT = 500
