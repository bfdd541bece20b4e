/*
 * Each method is one callApi call against a fixed path under baseUrl, with ids placed into the
 * path as given. Calls that return data decode the JSON body with body(). Calls with no result
 * pass an empty read lambda, so their response body is never read, though a non-success status
 * still throws. Request bodies are small serializable classes sent with setBody, and callApi marks
 * them as JSON. No method keeps state between calls, so the methods can be called in any order and
 * concurrently on the shared client.
 */
package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AssignmentItemSubmitData
import com.belnenia.kwysva.model.AssignmentSummaryData
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.model.ClassInvitationData
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.LeaderboardResponse
import com.belnenia.kwysva.model.MyAssignmentProgressData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Classes: the signed-in user's classes and invitations, joining by code, the teacher's
 * invitations by email, a class's members, assignments and leaderboard, and the user's own
 * assignment progress. Every call throws an AppError on failure.
 */
class ClassApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** Classes the user is enrolled in as a student. */
    suspend fun getEnrolledClasses(): List<ClassSummaryData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/enrolled") { it.body() }

    /** Classes the user teaches. */
    suspend fun getTeachingClasses(): List<ClassSummaryData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/teaching") { it.body() }

    /** Invitations to classes the user has not answered yet. */
    suspend fun getPendingInvitations(): List<ClassInvitationData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/invitations") { it.body() }

    /** The answer is "success", "already_member" or another failure word. */
    suspend fun acceptInvitation(invitationId: String): ClassActionResponse =
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/classes/invitations/$invitationId/accept") { it.body() }

    /**
     * Returns nothing. The empty read lambda ignores the response, so success is known only by the
     * absence of an exception.
     */
    suspend fun declineInvitation(invitationId: String) {
        httpClient.callApi(HttpMethod.Post, "$baseUrl/api/classes/invitations/$invitationId/decline") { }
    }

    /** The answer is "success", "already_member" or "class_not_found". */
    suspend fun joinClass(code: String): ClassActionResponse =
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/classes/join",
            { setBody(JoinClassRequest(code)) },
        ) { it.body() }

    /** Teacher only: invites the account with this email address to the class. */
    suspend fun inviteToClassByEmail(classId: String, email: String) {
        // The email goes in a JSON body, not in the path. No result is returned, and a rejected
        // invite surfaces only as an AppError from callApi.
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/classes/$classId/invitations",
            { setBody(ClassInvitationRequest(email)) },
        ) { }
    }

    /**
     * A single class by id. An unknown id fails with whatever error status the server sends,
     * turned into an AppError.
     */
    suspend fun getClassDetail(classId: String): ClassData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId") { it.body() }

    /**
     * Members of the class, decoded straight from the JSON array in the response.
     */
    suspend fun getClassMembers(classId: String): List<ClassMemberData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/members") { it.body() }

    /** Teacher view: every assignment of the class. */
    suspend fun getClassAssignments(classId: String): List<AssignmentSummaryData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/assignments") { it.body() }

    /** Student view: the assignments set for the signed-in student. */
    suspend fun getStudentAssignments(classId: String): List<AssignmentSummaryData> =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/assignments/mine") { it.body() }

    /**
     * The class ranking. The LeaderboardResponse type is shared with the model package rather than
     * defined here.
     */
    suspend fun getClassLeaderboard(classId: String): LeaderboardResponse =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/classes/$classId/leaderboard") { it.body() }

    /**
     * The path ends in "me", so the server picks the student from the signed-in session, and no
     * user id is sent.
     */
    suspend fun getMyAssignmentProgress(assignmentId: String): MyAssignmentProgressData =
        httpClient.callApi(HttpMethod.Get, "$baseUrl/api/assignments/$assignmentId/progress/me") { it.body() }

    /** Records the signed-in student's result for one item of the assignment. */
    suspend fun submitAssignmentItem(assignmentId: String, itemId: String, data: AssignmentItemSubmitData) {
        // The ids go in the path and the result data in the JSON body. The empty read lambda means
        // nothing comes back on success.
        httpClient.callApi(
            HttpMethod.Post,
            "$baseUrl/api/assignments/$assignmentId/items/$itemId/submission",
            { setBody(data) },
        ) { }
    }
}
