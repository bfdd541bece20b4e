package firebase

import kotlinx.serialization.Serializable

/** The Identity Toolkit's accounts:lookup answer: the accounts of the ID token sent. */
@Serializable
data class AccountInfoResponse(
    val users: List<AccountInfo> = emptyList(),
)

@Serializable
data class AccountInfo(
    val localId: String,
    val emailVerified: Boolean = false,
)
