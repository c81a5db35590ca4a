/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.elvevio.threeds2.sdk.pojo;

public class ImageInfo {
}
