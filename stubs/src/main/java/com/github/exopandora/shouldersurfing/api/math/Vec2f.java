// Stand-in for the shoulder-surfing mod's rotation pair (x is pitch, y is yaw).
package com.github.exopandora.shouldersurfing.api.math;

public record Vec2f(float x, float y) {
}
