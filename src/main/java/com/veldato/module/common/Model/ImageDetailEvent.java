package com.veldato.module.common.Model;

/**
 * Posted when the page taps the picture: the image detail screen toggles its top and bottom bars.
 */
public class ImageDetailEvent {
}
