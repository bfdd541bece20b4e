package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.AssignmentItemSubmitData
import com.belnenia.kwysva.model.SubmissionStatusData
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

class ClassApiServiceTest {

    @Test
    fun joinClassPostsTheCodeAndReturnsTheServersAnswer() = runTest {
        val mock = MockApi.json("""{"answer":"class_not_found"}""")

        val response = ClassApiService(mock.client, BASE).joinClass("DYDHDA")

        assertEquals("class_not_found", response.answer)
        val request = mock.sent.single()
        assertEquals(HttpMethod.Post, request.method)
        assertEquals("/api/classes/join", request.url.encodedPath)
        assertEquals(Json.parseToJsonElement("""{"code":"DYDHDA"}"""), bodyOf(request))
    }

    @Test
    fun studentAssignmentsAndItemSubmissionsUseTheirOwnPaths() = runTest {
        val mock = MockApi.json("""[{"id":"a1","classId":"c1","title":"Geryow an chi","dueAt":5}]""")
        val service = ClassApiService(mock.client, BASE)

        val assignments = service.getStudentAssignments("c1")
        service.submitAssignmentItem("a1", "i2", AssignmentItemSubmitData(SubmissionStatusData.COMPLETED, 80, 30))

        assertEquals(listOf("a1"), assignments.map { it.id })
        val (list, submit) = mock.sent
        assertEquals("GET /api/classes/c1/assignments/mine", "${list.method.value} ${list.url.encodedPath}")
        assertEquals("POST /api/assignments/a1/items/i2/submission", "${submit.method.value} ${submit.url.encodedPath}")
        assertEquals(Json.parseToJsonElement("""{"status":"COMPLETED","score":80,"xpEarned":30}"""), bodyOf(submit))
    }

    @Test
    fun failuresBecomeAppErrors() = runTest {
        // A refusal goes through the error handler with the server's error word.
        val forbidden = assertFailsWith<AppError.ClientError> {
            ClassApiService(MockApi.json("""{"error":"Forbidden","message":"Only the teacher"}""", HttpStatusCode.Forbidden).client, BASE)
                .inviteToClassByEmail("c1", "tamsin@kwysva.test")
        }
        assertEquals(403, forbidden.statusCode)
        assertEquals("Forbidden", forbidden.serverMessage)

        // A success whose body is not the expected JSON, and a connection failure, are network errors.
        assertFailsWith<AppError.NetworkError> {
            ClassApiService(MockApi.json("""{"unexpected":true}""").client, BASE).getClassMembers("c1")
        }
        assertFailsWith<AppError.NetworkError> {
            ClassApiService(MockApi { throw IOException("Connection refused") }.client, BASE).declineInvitation("i1")
        }
    }
}
