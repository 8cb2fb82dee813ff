package com.go.flo.function.feellucky.event;

/**
 * Posted by LuckyCardsController once the card is hidden; LuckyActivity then finishes.
 */
public class LuckyCardHideEvent {
}
