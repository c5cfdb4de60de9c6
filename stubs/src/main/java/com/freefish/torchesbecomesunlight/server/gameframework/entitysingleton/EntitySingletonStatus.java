// Stand-in for torchesbecomesunlight's EntitySingletonStatus: whether a singleton boss lives
package com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton;

public enum EntitySingletonStatus { NONE, ALIVE, DEAD }
