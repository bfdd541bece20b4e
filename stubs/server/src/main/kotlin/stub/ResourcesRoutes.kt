// Part of the stand-in for the app's backend: the published learning resources of
// seed/resources.json (sections of links), free ones first within each section.
package stub

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

fun Route.resourcesRoutes(store: Store) {
    get("/api/resources") {
        store.caller(call) ?: return@get
        val sections = store.seed.section("resources").objects("sections")
        call.respond(toJson(mapOf("sections" to sections.map { s ->
            mapOf(
                "id" to s.str("id"), "title" to s.str("title"), "titleKernewek" to s.str("titleKernewek"),
                "description" to s.str("description"), "emoji" to s.str("emoji"),
                "items" to s.objects("items").sortedByDescending { it["isFree"]?.jsonPrimitive?.booleanOrNull == true }.map { i ->
                    mapOf(
                        "id" to i.str("id"), "title" to i.str("title"), "titleKernewek" to i.str("titleKernewek"),
                        "description" to i.str("description"), "url" to i.str("url"), "urlTitle" to i.str("urlTitle"),
                        "isFree" to (i["isFree"]?.jsonPrimitive?.booleanOrNull == true),
                        "isKernewekOnly" to (i["isKernewekOnly"]?.jsonPrimitive?.booleanOrNull == true),
                    )
                },
            )
        })))
    }
}
