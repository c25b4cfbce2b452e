package http

import com.google.api.client.http.AbstractHttpContent
import com.google.api.client.http.HttpHeaders
import com.rb.rocketbook.util.JsonUtil
import java.io.OutputStream

object HttpHelper {

    /** A request body holding the data as JSON. */
    class JsonBody(private val data: Any?) : AbstractHttpContent("application/json; charset=utf-8") {
        override fun writeTo(out: OutputStream) {
            out.write(JsonUtil.gson().toJson(data).toByteArray(Charsets.UTF_8))
            out.flush()
        }
    }
}

/** No headers beyond the client's own. */
object NoHeaders : HttpHeaders()
