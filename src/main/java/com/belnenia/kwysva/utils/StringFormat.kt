package com.belnenia.kwysva.utils

/**
 * Simple printf-style formatter for the placeholder strings in [resources.StringResources].
 *
 * Supports `%d` and `%s` placeholders (substituted by position); `%%` emits a literal `%`.
 * Missing or null arguments are substituted with an empty string.
 */
fun formatString(template: String, vararg args: Any?): String {
    val result = StringBuilder(template.length)
    var argIndex = 0
    var i = 0
    while (i < template.length) {
        val ch = template[i]
        // A trailing '%', or '%' before any other character, is copied through literally.
        if (ch == '%' && i + 1 < template.length) {
            when (template[i + 1]) {
                '%' -> {
                    result.append('%')
                    i += 2
                    continue
                }
                'd', 's' -> {
                    // Arguments are consumed in order; extra arguments are ignored.
                    result.append(if (argIndex < args.size) args[argIndex]?.toString() ?: "" else "")
                    // Advances even past args.size, so every later placeholder also becomes empty.
                    argIndex++
                    i += 2
                    continue
                }
            }
        }
        result.append(ch)
        i++
    }
    return result.toString()
}
