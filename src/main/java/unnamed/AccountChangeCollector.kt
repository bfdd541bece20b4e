/*
 * Reacts to each authentication state by comparing its account id with the last one seen, which is
 * held in a shared reference. When `user` stops being the signed-in account, that account's jobs
 * are cancelled and awaited, then the caches are cleared.
 */
package unnamed

import com.belnenia.kwysva.authentication.AuthenticationState
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class AccountChangeCollector(
    private val previousAccountId: Ref.ObjectRef<String?>,
    private val user: UserProfile,
    private val viewModel: KwysvaViewModel,
) : FlowCollector<AuthenticationState> {
    override suspend fun emit(value: AuthenticationState) {
        val id = value.userProfile?.id
        val wasDifferentUser = previousAccountId.element == user.id && id != user.id
        if (wasDifferentUser) {
            // The previous account is gone: stop its running jobs before dropping its cached data.
            val requests = viewModel.accountJob.children.toList().also { jobs ->
                jobs.forEach { job -> job.cancel() }
            }
            // Suspends until every cancelled job has finished, so none is still running when the
            // caches are cleared.
            requests.joinAll()
            viewModel.clearAccountCaches()
        }
        previousAccountId.element = id
    }
}
