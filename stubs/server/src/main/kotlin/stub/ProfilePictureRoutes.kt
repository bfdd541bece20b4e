// Part of the stand-in for the app's backend and its file storage: a signed upload address for a
// profile picture (like a presigned storage URL: PUT without a bearer token, checked by its
// X-Amz-Signature), the upload itself, and the public address the picture is then served from.
package stub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.request.receiveChannel
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.utils.io.toByteArray
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject

/** Seconds an upload address stays valid. */
private const val UPLOAD_TTL_S = 900L
private const val MAX_PICTURE_BYTES = 5 * 1024 * 1024
private val PICTURE_TYPES = mapOf("image/jpeg" to "jpg", "image/png" to "png", "image/webp" to "webp")

private class StoredFile(val owner: String, val contentType: String, val bytes: ByteArray)

private class Storage {
    val key = UUID.randomUUID().toString()
    val files = ConcurrentHashMap<String, StoredFile>()
    fun sign(path: String, expires: Long) = sha256Hex("$key|$path|$expires")
}

fun Route.profilePictureRoutes(store: Store) {
    val storage = store.area("storage") { Storage() }

    post("/users/{userId}/profile-picture-url") {
        val caller = store.caller(call) ?: return@post
        if (call.parameters["userId"] != caller.localId) return@post call.fail(HttpStatusCode.Forbidden, "You can only change your own picture")
        val type = call.receive<JsonObject>().str("contentType")
        val ext = PICTURE_TYPES[type] ?: return@post call.fail(HttpStatusCode.BadRequest, "contentType must be one of ${PICTURE_TYPES.keys}")
        val path = "profile-pictures/${caller.localId}/${UUID.randomUUID()}.$ext"
        val expires = System.currentTimeMillis() / 1000 + UPLOAD_TTL_S
        val base = call.baseUrl()
        call.respond(toJson(mapOf(
            "uploadUrl" to "$base/storage/$path?X-Amz-Expires=$expires&X-Amz-Signature=${storage.sign(path, expires)}",
            "publicUrl" to "$base/storage/$path",
            "filePath" to path,
        )))
    }

    put("/storage/{path...}") {
        val path = call.parameters.getAll("path")!!.joinToString("/")
        // X-Amz-Expires is read as the absolute Unix second at which the address expires; in an
        // AWS presigned URL it is a lifetime in seconds counted from X-Amz-Date.
        val expires = call.request.queryParameters["X-Amz-Expires"]?.toLongOrNull() ?: 0
        if (call.request.queryParameters["X-Amz-Signature"] != storage.sign(path, expires)) {
            return@put call.fail(HttpStatusCode.Forbidden, "Signature does not match", "SignatureDoesNotMatch")
        }
        if (System.currentTimeMillis() / 1000 > expires) return@put call.fail(HttpStatusCode.Forbidden, "Upload address expired", "AccessDenied")
        val bytes = call.receiveChannel().toByteArray()
        if (bytes.isEmpty() || bytes.size > MAX_PICTURE_BYTES) return@put call.fail(HttpStatusCode.BadRequest, "A picture of 1 byte to 5 MB is expected")
        val owner = path.split('/')[1]
        val type = PICTURE_TYPES.entries.first { path.endsWith(".${it.value}") }.key
        storage.files[path] = StoredFile(owner, type, bytes)
        store.accounts[owner]?.let { store.learner(it).checklistDone += "profile_photo" }
        call.respond(HttpStatusCode.OK)
    }

    get("/storage/{path...}") {
        val file = storage.files[call.parameters.getAll("path")!!.joinToString("/")]
            ?: return@get call.fail(HttpStatusCode.NotFound, "No such file", "NoSuchKey")
        call.respondBytes(file.bytes, ContentType.parse(file.contentType))
    }
}
