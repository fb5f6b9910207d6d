package com.quareto.cashon.adapter;

/**
 * Only the type of an unused MainActivity field; nothing builds or calls it.
 */
public class CustomColorList {
}
