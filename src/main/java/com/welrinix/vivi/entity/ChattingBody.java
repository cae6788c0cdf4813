package com.welrinix.vivi.entity;

/**
 * Body of POST v1.0/realvideo/meeting; the app fills in no fields.
 */
public class ChattingBody {
}
