package com.go.flo.function.start;

/**
 * Posted by the start page when the user goes on towards the main page.
 */
public class MainPageEvent {
}
