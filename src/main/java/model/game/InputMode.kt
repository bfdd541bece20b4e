/*
 * How a verb question is answered: picked from the choices given, or typed in.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
enum class InputMode {
    MULTIPLE_CHOICE,
    TYPED,
}
