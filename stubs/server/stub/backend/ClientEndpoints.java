// Backend stand-in (see Backend): the client detail that every area's detail screen reads, the
// picture upload and download, and the barcode picture of a receipt number.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class ClientEndpoints {
	private final Backend backend;
	/** Uploaded files by id. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	ClientEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getClientDetail.do", this::detail);
		backend.on(Backend.ROOT + "/uploadFile.do", this::upload);
		backend.on(Backend.ROOT + "/download.do", this::download);
		backend.on(Backend.ROOT + "/generateBarcode.do", this::barcode);
	}

	/** The client, those who recommended it and, for the booking detail, its deposits. */
	private Object detail(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.client(request.get("followId"));
		JSONObject data = new JSONObject(true);
		data.put("clientName", client.getString("clientName"));
		data.put("clientPhone", client.getString("clientPhone"));
		data.put("clientType", client.getString("clientType"));
		JSONArray recommenders = new JSONArray();
		for (Object o : client.getJSONArray("recommenders")) {
			JSONObject recommender = new JSONObject(true);
			recommender.put("followId", client.getString("followId"));
			recommender.putAll((JSONObject) o);
			recommenders.add(recommender);
		}
		data.put("recommenderList", recommenders);
		if ("2".equals(request.get("status")) && client.getJSONObject("booking") != null) {
			data.put("detailInfoList", BookingEndpoints.detailRows(client));
		} else if ("3".equals(request.get("status")) && client.getJSONObject("deal") != null) {
			data.put("detailInfoList", DealEndpoints.detailRows(client));
		} else if ("6".equals(request.get("status")) && client.getJSONObject("refund") != null) {
			data.put("detailInfoList", RefundEndpoints.detailRows(client));
		} else if ("4".equals(request.get("status")) && client.getJSONObject("subscrip") != null) {
			data.put("detailInfoList", SubscripEndpoints.detailRows(client));
		}
		return data;
	}

	/** Keeps the uploaded file under a new id. */
	private Object upload(Backend.Request request) throws Backend.Refusal {
		byte[] file = request.files.get("file");
		if (file == null || file.length == 0) {
			throw new Backend.Refusal("没有收到图片");
		}
		String id = "PIC" + (files.size() + 1) + Long.toString(System.nanoTime() % 100000, 36);
		files.put(id, file);
		return id;
	}

	private Object download(Backend.Request request) throws Backend.Refusal {
		byte[] file = files.get(request.get("id"));
		if (file == null) {
			throw new Backend.Refusal("图片不存在");
		}
		return file;
	}

	/** A Code 128 barcode of the receipt number, as a PNG picture. */
	private Object barcode(Backend.Request request) throws Backend.Refusal {
		try {
			BitMatrix matrix = new Code128Writer().encode(request.need("barCode", "缺少收据号"), BarcodeFormat.CODE_128, 480, 160);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IllegalArgumentException | IOException e) {
			throw new Backend.Refusal("收据号无法生成条码");
		}
	}
}
