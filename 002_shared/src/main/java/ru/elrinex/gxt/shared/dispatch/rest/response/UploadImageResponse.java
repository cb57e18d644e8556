package ru.elrinex.gxt.shared.dispatch.rest.response;

/**
 * Answer to an image upload. Nothing reads its members yet.
 */
public class UploadImageResponse {
}
