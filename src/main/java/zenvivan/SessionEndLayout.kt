package zenvivan

/** The presentation driven by a session's outcome. */
data class SessionEndLayout(
    val title: SessionEndTitle,
    val celebrate: Boolean,
    val actions: List<SessionEndAction>,
)
