// Part of the stand-in for the app's backend: the credits and acknowledgements of seed/credits.json,
// sections holding no one left out and the people of each section in alphabetical order.
package stub

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.creditsRoutes(store: Store) {
    get("/api/credits") {
        store.caller(call) ?: return@get
        val sections = store.seed.section("credits").objects("sections").filter { it.objects("items").isNotEmpty() }
        call.respond(toJson(mapOf("sections" to sections.map { s ->
            mapOf(
                "id" to s.str("id"), "title" to s.str("title"), "titleKernewek" to s.str("titleKernewek"),
                "description" to s.str("description"), "emoji" to s.str("emoji"),
                "items" to s.objects("items").sortedBy { it.str("name")?.lowercase() }.map { i ->
                    mapOf("id" to i.str("id"), "name" to i.str("name"), "detail" to i.str("detail"))
                },
            )
        })))
    }
}
