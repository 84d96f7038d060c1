package com.elsavia.tagent;

/**
 * The host environment handed to the store and the uploader when a TagentManager is made; it
 * carries nothing they read.
 */
public class AndroidEnv {
}
