package com.qing.mvpart.mvp;

/**
 * Small stand-in for the qing mvpart MVP library (not served here): the data side of a screen.
 */
public interface IModel {
}
