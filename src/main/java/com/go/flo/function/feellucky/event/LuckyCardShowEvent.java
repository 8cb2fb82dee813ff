package com.go.flo.function.feellucky.event;

/**
 * Posted by LuckyCardsController once a card is shown; LuckyActivity then starts the mask animation.
 */
public class LuckyCardShowEvent {
}
