package firebase

import kotlinx.serialization.Serializable

/**
 * The Secure Token service's answer to a refresh (grant_type=refresh_token). The names keep the
 * REST JSON's snake_case.
 */
@Serializable
data class TokenResponse(
    val id_token: String,
    val user_id: String,
)
