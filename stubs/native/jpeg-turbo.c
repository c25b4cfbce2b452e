/*
 * Stands in for libjpeg-turbo.so, which com.rb.rocketbook.common.Native loads before
 * libNativeWrapper.so. The app calls none of its functions directly, so it is empty.
 */
