/*
 * Two-step image contract: an image is uploaded under a temporary key, from a URL or a multipart
 * form, then save turns that key into a stored T or clearTempImage drops it. The default helpers
 * build relative URLs for stored and temporary images, all rooted at getRootPath.
 */
package ru.elrinex.gxt.shared.dispatch.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;

public interface AbstractImageResource<T extends ImageEntity> {
	String PATH = "/image";
	String CLEAR_TMP_IMAGE = "/clear_tmp_image";
	String UPLOAD_IMAGE_FROM_URL = "/upload_image_from_url";
	String GET_UPLOADED_IMAGE = "/uploaded_image";
	String GET_UPLOADED_TMP_IMAGE = "/uploaded_tmp_image";
	String UPLOAD_IMAGE = "/upload_image";
	String SAVE_IMAGE = "/save_image";

	String IMAGE_ID = "image_id";
	String URL_PARAM = "url";
	String TMP_KEY_PARAM = "tmpKey";
	String WIDTH_PARAM = "width";
	String HEIGHT_PARAM = "height";

	/**
	 * Every path helper below starts from this, so overriding it relocates all of them at once.
	 */
	default String getRootPath() {
		return  PATH;
	}

	@POST
	@Path(CLEAR_TMP_IMAGE)
	void clearTempImage(@QueryParam(TMP_KEY_PARAM) String tmpKey);

	@POST
	@Path(UPLOAD_IMAGE_FROM_URL)
	UploadImageResponse uploadTempImageFromUrl(@QueryParam(TMP_KEY_PARAM) String tmpKey, @QueryParam(URL_PARAM) String url);

	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	UploadImageResponse uploadTempImageFromMultipart(@QueryParam(TMP_KEY_PARAM) String tmpKey);

	/**
	 * Сохраняет T по временному ключу загрузки изображения
	 */
	@POST
	@Path(SAVE_IMAGE)
	T save(@QueryParam(TMP_KEY_PARAM) String tmpKey);

	default String getImageByIdPath(Integer imageId) {
		return  getRootPath() + "/" + imageId;
	}

	default String getImageByIdPath(Integer imageId, Integer width, Integer height) {
		// For imageId 5, width 100, height 50 this yields "/image/5/100/50" with the default root.
		return  getRootPath() + "/" +  imageId + "/" + width + "/" + height;
	}

	/**
	 * The key is appended without URL encoding.
	 */
	default String getImageByTempKeyPath(String tempKey) {
		return  getRootPath() + GET_UPLOADED_IMAGE + "?" + TMP_KEY_PARAM + "=" + tempKey;
	}

	default String getImageUploadFormPath(String tempKey) {
		return  getRootPath() + UPLOAD_IMAGE+ "?" + TMP_KEY_PARAM + "=" + tempKey;
	}
}
