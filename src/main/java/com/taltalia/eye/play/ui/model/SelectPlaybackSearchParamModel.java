package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.play.ui.contract.SelectPlaybackSearchParamContract;

/** The sheet keeps its state in the screen; it loads nothing. */
public class SelectPlaybackSearchParamModel implements SelectPlaybackSearchParamContract.Model {
}
