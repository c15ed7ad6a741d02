package analytics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/**
 * Stand-in for the analytics server that the org.norrivia.ut library uploads to; it runs on the
 * JVM only, for the example and the tests. It listens on 127.0.0.1 at a free port, unpacks each
 * posted packet into its events and answers {"success":true}, or {"success":false} when the
 * packet does not read whole.
 *
 * A packet is the CRC-32 of the rest (4 bytes), then records, each a 4-byte length and the Base64
 * text of a payload. A payload is the sequence (4 bytes), the compressed and the original length
 * and the event count (2 bytes each), 12 bytes of iv, then zlib data: the session record and the
 * events, each behind a 2-byte length.
 */
public class AnalyticsServer {

	private final HttpServer server;
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final AtomicInteger requests = new AtomicInteger();

	public AnalyticsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public String getUrl(){
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
	}

	public int getRequestCount(){
		return requests.get();
	}

	/**
	 * The events of every accepted packet, in the order they came.
	 */
	public List<String> getEvents(){
		return events;
	}

	public void stop(){
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		boolean ok = true;
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] chunk = new byte[4096];
			for(int n; (n = in.read(chunk)) > 0; ){
				body.write(chunk, 0, n);
			}
			events.addAll(unpack(body.toByteArray()));
		} catch (Exception e) {
			ok = false;
		}
		byte[] answer = ("{\"success\":" + ok + "}").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	/**
	 * The events of a packet, in order; throws when the packet does not read whole.
	 */
	public static List<String> unpack(byte[] packet) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(packet);
		CRC32 crc = new CRC32();
		crc.update(packet, 4, packet.length - 4);
		if(in.getInt() != (int)crc.getValue()){
			throw new IOException("checksum");
		}
		List<String> found = new ArrayList<String>();
		while(in.hasRemaining()){
			byte[] record = new byte[in.getInt()];
			in.get(record);
			ByteBuffer payload = ByteBuffer.wrap(Base64.getDecoder().decode(record));
			payload.getInt();
			byte[] compressed = new byte[payload.getShort() & 0xffff];
			byte[] data = new byte[payload.getShort() & 0xffff];
			int count = payload.getShort();
			payload.position(payload.position() + 12);
			payload.get(compressed);
			Inflater inflater = new Inflater();
			inflater.setInput(compressed);
			if(inflater.inflate(data) != data.length || !inflater.finished() || payload.hasRemaining()){
				throw new IOException("payload length");
			}
			ByteBuffer plain = ByteBuffer.wrap(data);
			plain.position(plain.getShort() + 2);
			for(int i = 0; i < count; i++){
				byte[] event = new byte[plain.getShort()];
				plain.get(event);
				found.add(new String(event, "UTF-8"));
			}
			if(plain.hasRemaining()){
				throw new IOException("event count");
			}
		}
		return found;
	}
}
