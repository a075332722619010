/*
 * Declares no methods; ScaleImageView keeps a field of this type.
 */
package eu.alrovel.deviantart4android.views;

public interface ScaleCallback {
}
