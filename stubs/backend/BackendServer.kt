/*
 * Stand-in for the app's backend behind app.network.api.ApiClient, which can't be had here: a
 * small HTTP server on this machine (the JDK's com.sun.net.httpserver). Every answer is an
 * ApiResponse {code, message, data}: 200 when done, another code with a message when refused.
 *   POST /feedback  JSON FeedbackRequest: kept (in memory, and printed), answered with 200.
 *   POST /sms       form phone, from: issues a 6-digit code for that phone (printed here).
 *   POST /login     form phone, code: accepts that phone's code once, answers a User with a token.
 * Start: main class backend.BackendServerKt, optional argument the port (default 8765, the app's
 * api_base_url).
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class BackendServer(port: Int = 8765) {
    val feedbacks = CopyOnWriteArrayList<Map<*, *>>()
    val codes = ConcurrentHashMap<String, String>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/feedback") { handle(it) { body -> feedback(gson.fromJson(body, Map::class.java)) } }
        server.createContext("/sms") { handle(it) { body -> sms(form(body)) } }
        server.createContext("/login") { handle(it) { body -> login(form(body)) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun feedback(request: Map<*, *>): Map<String, Any?> {
        if (request["content"]?.toString().isNullOrBlank() || request["contactInformation"]?.toString().isNullOrBlank()) {
            return answer(400, "反馈内容或联系方式不能为空")
        }
        feedbacks.add(request)
        println("feedback #${feedbacks.size}: $request")
        return answer(200, "提交成功，感谢您的反馈", "提交成功，感谢您的反馈")
    }

    private fun sms(form: Map<String, String>): Map<String, Any?> {
        val phone = form["phone"] ?: ""
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) return answer(400, "手机号格式不正确")
        val code = Random.nextInt(100000, 1000000).toString()
        codes[phone] = code
        println("SMS code for $phone: $code")
        return answer(200, "验证码已发送")
    }

    private fun login(form: Map<String, String>): Map<String, Any?> {
        val phone = form["phone"] ?: ""
        if (form["code"].isNullOrEmpty() || !codes.remove(phone, form["code"])) return answer(401, "验证码错误或已失效")
        return answer(200, "登录成功", mapOf("phone" to phone, "token" to UUID.randomUUID().toString()))
    }

    private fun answer(code: Int, message: String, data: Any? = null) = mapOf("code" to code, "message" to message, "data" to data)

    private fun form(body: String) = body.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun handle(exchange: HttpExchange, route: (String) -> Map<String, Any?>) {
        val reply = try {
            route(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (e: Exception) {
            answer(400, "请求格式错误")
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toInt() ?: 8765).start()
    println("Backend stand-in listening on http://127.0.0.1:${server.port}/")
}
