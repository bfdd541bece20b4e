// Stand-in for MapLibre Compose: constant style expressions, the only kind the app uses.
package org.maplibre.compose.expressions.dsl

class Expression<T>(val value: T)

fun <T> const(value: T): Expression<T> = Expression(value)
