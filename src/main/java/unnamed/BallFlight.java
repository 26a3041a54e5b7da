/*
 * Simulates a bouncing ball in integer fixed-point ground coordinates (x, y, height) and projects
 * them to screen points for drawing. A start call (startBetween, startFrom or startWith) sets the
 * origin and calls begin to derive the arc's ground direction, length limit and bounce budget;
 * predict then walks the later bounces to find where the chain ends. advance moves position along
 * the arc each frame, snaps to the landing point at limit and, while running, launches either a
 * queued turn or a smaller bounce from there. draw paints the shadow, the ball and a three-point
 * trail when tracking is set. findIntercept and predictInto reuse the same bounce walk, and they
 * read totalLength and endPoint, which only predict or predictInto refresh.
 */
package unnamed;

/**
 * Models a projectile that flies along an arc from an origin point, then keeps bouncing while a
 * shrinking budget remains. All coordinates are ints; angle math goes through FixedMath.
 */
public final class BallFlight {

    /**
     * Set once position reaches limit. While set, advance stops updating sample and travel; begin
     * clears it for a new arc.
     */
    public boolean settled;
    private Shot shot;
    /**
     * When false, advance starts no further bounce after landing, and predict and predictInto stop
     * after the current arc.
     */
    public boolean running;
    /**
     * Gates recording and drawing of the trail, and whether a new arc or a landing clears it.
     */
    private boolean tracking;
    /**
     * trail holds the three latest recorded screen points, newest first, with (-1, -1) marking an
     * empty slot; sampleCountdown counts calls until the next point is recorded.
     */
    private Vector2[] trail; private int sampleCountdown;
    /**
     * sample is the current 3D point on the arc; landing3 and origin3 are the arc's end and start
     * on the ground; velocity is the last per-frame change of sample; cursor is predict's running
     * end point.
     */
    private Vec3 sample,
        landing3, origin3, velocity, cursor;
    /**
     * position is the distance along the current arc; travel sums the distance moved but drops any
     * overshoot past limit.
     */
    public int pitch, position, travel;
    private int angle, radius,
        halfLimit, decayRate,
        budget, ballColor, shadowColor;
    /**
     * Screen counterparts: anchor is the projected sample, landing and origin the projected arc
     * ends, prevFrame the ball's last per-frame screen step, endPoint the predicted end of the
     * whole bounce chain.
     */
    private Vector2 anchor, landing, origin, prevFrame, endPoint;
    public boolean moving, visible;
    /**
     * limit is the current arc's length in position units; totalLength is limit plus every
     * predicted later bounce.
     */
    public int limit, totalLength;
    /**
     * Both rectangles keep a centre point in left/top; draw offsets them by half their size.
     */
    public Rect ball, shadow;
    public int speed, steps;
    /**
     * areaWidth and areaHeight are the full ball and shadow size, minSize the smallest shadow
     * width; the orbit and axis values are set by setRadius.
     */
    private int trailColor, areaWidth, areaHeight, scaleFactor, inset,
        minSize, orbitX, orbitY, axisX, axisY;
    /**
     * Static, so all instances share the divisor that resetBounds computes for scaleBy.
     */
    private static int ratio;

    /**
     * Allocates every vector, rectangle and trail slot once so later calls fill them in place,
     * then sets defaults through reset.
     */
    public BallFlight() {
        shot = new Shot();
        anchor = new Vector2(); landing = new Vector2(); origin = new Vector2();
        prevFrame = new Vector2(); endPoint = new Vector2();
        sample = new Vec3(); landing3 = new Vec3(); origin3 = new Vec3(); velocity = new Vec3(); cursor = new Vec3();
        ball = new Rect(); shadow = new Rect();
        trail = new Vector2[3];
        for (int i = 0; i < 3; i++) trail[i] = new Vector2();
        reset();
    }

    /**
     * Height of the current sample; 0 on the ground.
     */
    public final int getHeight() { return sample.z; }

    /**
     * Both setters recompute origin3 from the new origin so the ground and screen forms match.
     */
    private void setOriginXY(int x, int y) {
        origin.x = x; origin.y = y;
        origin3 = liftPoint(origin);
    }
    private void setOriginPoint(Vector2 v) {
        origin.copyFrom(v);
        origin3 = liftPoint(origin);
    }

    /**
     * Returns a new Vector2 filled from anchor rather than anchor itself; the other getters do the
     * same.
     */
    public final Vector2 getAnchor() {
        Vector2 v = new Vector2(); v.copyFrom(anchor); return v;
    }
    public final Vector2 getOrigin() {
        Vector2 v = new Vector2(); v.copyFrom(origin); return v;
    }
    public final Vector2 getLanding() {
        Vector2 v = new Vector2(); v.copyFrom(landing); return v;
    }

    /**
     * Reads pitch and angle, so setPose must run first, as in begin. orbitX and orbitY are r times
     * the cosine and sine of pitch (a plain int product), and axisX and axisY rotate orbitX by
     * angle into the ground direction.
     */
    private void setRadius(int r) {
        int p = FixedMath.toFixed(pitch);
        int a = FixedMath.toFixed(angle);
        radius = r;
        orbitX = radius * FixedMath.cos(p);
        orbitY = radius * FixedMath.sin(p);
        axisX  = FixedMath.multiply(orbitX, FixedMath.cos(a));
        axisY  = FixedMath.multiply(orbitX, FixedMath.sin(a));
    }

    /**
     * Pitch is clamped to 0..85. An angle above 360 loses one 360, so 370 becomes 10; negative
     * angles pass through as given.
     */
    private void setPose(int p, int a) {
        if (p < 0) p = 0; else if (p > 85) p = 85;
        if (a > 360) a -= 360;
        pitch = p;
        angle = a;
    }

    /**
     * Restores defaults: 4x4 size with minimum 1, decay 1638, lowest speed, white ball, black
     * shadow, empty trail. setRadius(0) runs before setPose, but a zero radius makes every orbit
     * and axis value zero anyway.
     */
    public final void reset() {
        moving = false; visible = false; position = 0; travel = 0; limit = 0; budget = 0; totalLength = 0; steps = 0;
        shot.reset();
        anchor.reset(); sample.reset(); landing.reset(); landing3.reset();
        origin.reset(); origin3.reset();
        prevFrame.reset(); velocity.reset(); endPoint.reset(); cursor.reset();
        settled = false; tracking = false; running = false;
        setOriginXY(0, 0); setRadius(0); setPose(0, 0);
        setSize(4, 4, 1, 1);
        resetBounds(); setDecay(1638); setSpeed(12288);
        ball.set(0, 0, 4, 4);
        clearHistory();
        ballColor = 0xFFFFFFFF; shadowColor = 0xFF000000; trailColor = 0xFFE3E3E3;
    }

    /**
     * A zero argument keeps the current color, so 0 itself cannot be set through this method.
     */
    public final void setColors(int ball, int shadow, int trail) {
        if (ball != 0) ballColor = ball;
        if (shadow  != 0) shadowColor  = shadow;
        if (trail != 0) trailColor = trail;
    }

    /**
     * Rebuilds the arc for a new radius, pitch and angle, keeping the current origin. A
     * start position is taken only when it lies between 205 and limit. Otherwise position stays 0.
     * In both cases sample is still computed from endPos.
     */
    private void begin(int r, int p, int a, int endPos) {
        // Clears the previous arc's per-frame state so no old sample or velocity leaks into the
        // new arc's first frame.
        position = 0; limit = 0; settled = false;
        anchor.reset(); sample.reset(); landing3.reset(); landing.reset();
        prevFrame.reset(); velocity.reset();

        if (tracking) clearHistory();

        // Order matters: setRadius reads the pitch and angle that setPose has just stored.
        setPose(p, a); setRadius(r);

        // The arc length grows with the rise orbitY; halfLimit is half of it.
        limit = MathUtil.abs(FixedMath.multiply(orbitY, 819));
        halfLimit = limit >> 1;

        // Example: with limit 1000, endPos 500 sets position and travel to 500, while endPos 100
        // or 1200 leaves position at 0.
        if (endPos >= 205 && endPos <= limit) { position = endPos; travel = position; }

        // The budget grows with the square of orbitY; checkEnd, predict and findIntercept scale it
        // by decayRate for each later bounce.
        budget = FixedMath.roundToInt(FixedMath.multiply(FixedMath.multiply(orbitY, orbitY), FixedMath.multiply(1024, 819)));

        // landing3 is the ground point at position limit: the axis direction times limit, offset
        // by origin3, at height 0.
        landing3.x = FixedMath.roundToInt(FixedMath.multiply(axisX, limit));
        landing3.y = FixedMath.roundToInt(FixedMath.multiply(axisY, limit));
        landing3.z = 0;
        landing3.add(origin3);

        // landing is the projected landing point at limit; advance snaps to it when the arc ends.
        landing = projectPoint(landing3);
        sample = sampleAt(endPos);
        anchor = projectPoint(sample);

        // The ball takes the full area size, the shadow is resized for the new sample height, then
        // the ball is placed at the projected start.
        ball.set(0, 0, areaWidth, areaHeight);
        resetBounds(); fillBounds(shadow);
        ball.left = anchor.x; ball.top = anchor.y;
    }

    /**
     * The arc starts at targetPt and heads toward tip on the ground; lengthAt turns their ground
     * distance and the pitch into a radius.
     */
    public final void startBetween(Vector2 targetPt, Vector2 tip, int p, int endPos) {
        setOriginXY(targetPt.x, targetPt.y);

        int d = distance3(liftPoint(targetPt), liftPoint(tip));
        int a = angleBetween3(liftPoint(targetPt), liftPoint(tip));

        startFresh(lengthAt(d, p), p, a, endPos);
    }

    /**
     * Clears any queued turn and restores the default decay before building the arc, so a fresh
     * start carries no earlier shot.
     */
    private void startFresh(int r, int p, int a, int endPos) {
        travel = 0; steps = 0;
        shot.reset();
        setDecay(1638);
        begin(r, p, a, endPos);
        predict();
    }

    public final void startFrom(Vector2 targetPt, Vector2 tip, int p, int endPos, Shot lim) {
        setOriginXY(targetPt.x, targetPt.y);

        int d = distance3(liftPoint(targetPt), liftPoint(tip));
        int a = angleBetween3(liftPoint(targetPt), liftPoint(tip));

        startWith(targetPt, lengthAt(d, p), p, a, endPos, lim);
    }

    /**
     * Copies lim into shot, so the turn and pace come from it; the pace passes through setSpeed's
     * clamp.
     */
    public final void startWith(Vector2 targetPt, int r, int p, int a, int endPos, Shot lim) {
        travel = 0; steps = 0;
        shot.copyFrom(lim);
        setDecay(1638);
        setSpeed(shot.pace);
        setOriginPoint(targetPt);
        begin(r, p, a, endPos);
        predict();
    }

    /**
     * deltaTime is scaled by speed through FixedMath.multiply; nothing changes unless moving is
     * set.
     */
    public final void advance(int deltaTime) {
        if (moving) {
            int delta = FixedMath.multiply(speed, deltaTime);
            position += delta;
            if (!settled) travel = travel + delta;

            // Example: limit 100, position 95 and delta 15 give position 110; travel drops by the
            // overshoot of 10 and position snaps to 100.
            if (!settled && position >= limit) {
                travel -= (position - limit); position = limit; settled = true;
                // On landing, every per-frame value is snapped to the arc end so the last drawn
                // frame sits exactly on the landing point.
                sample.copyFrom(landing3); anchor.copyFrom(landing); prevFrame.reset(); velocity.reset();
                resetBounds();
                if (tracking) clearHistory();
                ball.left = anchor.x; ball.top = anchor.y;
                // steps counts landings.
                steps++;
            }

            // prevFrame and velocity first hold the old values and become differences once the new
            // sample is known.
            if (!settled) {
                prevFrame.set(ball.left, ball.top);
                velocity.copyFrom(sample);

                sample.x = FixedMath.roundToInt(FixedMath.multiply(axisX, position));
                sample.y = FixedMath.roundToInt(FixedMath.multiply(axisY, position));
                // Height rises and then falls with position; unlike sampleAt, it is not clamped at
                // 0 here.
                sample.z = FixedMath.roundToInt(FixedMath.multiply(position, orbitY - 5 * position));
                sample.add(origin3);

                anchor = projectPoint(sample);
                velocity.x = sample.x - velocity.x;
                velocity.y = sample.y - velocity.y;
                velocity.z = sample.z - velocity.z;

                ball.left = anchor.x; ball.top = anchor.y;
                prevFrame.x = ball.left - prevFrame.x;
                prevFrame.y = ball.top - prevFrame.y;

                // Records a point only on every fifth call; see pushHistory.
                if (tracking) pushHistory(anchor);
            }

            // After landing, either a turn queued through setTurning starts a new arc from the landing point,
            // or checkEnd decides whether another bounce follows.
            if (running && settled) {
                if (shot.turning) {
                    // shot.line is read as the turn amount here, then overwritten with the
                    // resulting heading.
                    int dTheta = FixedMath.roundToInt(shot.line * pitch * 35);

                    shot.line = angle + dTheta;
                    setPose(shot.pitch, shot.line);

                    // A new arc starts only if enough of the turn's time remains. Otherwise the
                    // projectile stays settled. shot is reset either way so the turn fires once.
                    int budgetLeft = FixedMath.toFixed(shot.length);
                    if (budgetLeft > 2417) {
                        // The new arc starts at the landing point with shot.length as its radius
                        // and position 0.
                        setOriginPoint(landing); radius = shot.length; begin(radius, pitch, angle, 0);
                    }
                    else settled = true;

                    shot.reset();
                } else checkEnd();
            }
            // Runs on every moving frame, settled or not, so the shadow rectangle follows the
            // current sample height.
            fillBounds(shadow);
        }
    }

    /**
     * Rectangles are centred on their stored point: a width-4 ball at left 10 is drawn from 8. The
     * shadow goes first so the ball covers it.
     */
    public final void draw(PixelCanvas canvas) {
        if (visible) {
            Rect r = new Rect();

            r.set(shadow.left - (shadow.width >> 1), shadow.top - (shadow.height >> 1), shadow.width, shadow.height);
            canvas.drawRect(r, shadowColor, true);

            r.set(ball.left - (ball.width >> 1), ball.top - (ball.height >> 1), ball.width, ball.height);
            canvas.drawRect(r, ballColor, true);

            if (tracking) drawTrail(canvas);
        }
    }

    /**
     * Trail points reuse the ball's size; slots still at -1 are skipped.
     */
    private void drawTrail(PixelCanvas canvas) {
        Rect r = new Rect();
        r.set(0, 0, ball.width, ball.height);
        for (int i = 0; i < 3; i++) {
            if (trail[i].x < 0) continue;
            r.left = trail[i].x; r.top = trail[i].y;
            canvas.drawRect(r, trailColor, true);
        }
    }

    // Screen position to ground coordinates; the inverse of projectPoint.
    public static Vec3 liftPoint(Vector2 v) {
        // Ground x is the sum of screen x and y; ground y is screen y scaled by a fixed-point
        // constant and negated; height is 0.
        Vec3 out = new Vec3();
        out.x = v.x + v.y;
        out.y = -FixedMath.roundToInt(v.y * 5793);
        out.z = 0;
        return out;
    }

    /**
     * Ground y is scaled by a fixed-point constant and shifts both screen axes; height is
     * subtracted from screen y.
     */
    public static Vector2 projectPoint(Vec3 v) {
        Vector2 out = new Vector2();
        int y45 = FixedMath.roundToInt(v.y * 2896);
        out.x = v.x + y45;
        out.y = -(y45 + v.z);
        return out;
    }

    /**
     * Height is ignored: only x and y enter the integer square root, and the sum of squares is
     * computed in int.
     */
    public static int distance3(Vec3 a, Vec3 b) {
        int x = b.x - a.x, y = b.y - a.y;
        return MathUtil.isqrt(x * x + y * y);
    }

    public static int distance(Vector2 a, Vector2 b) {
        int x = b.x - a.x, y = b.y - a.y;
        return MathUtil.isqrt(x * x + y * y);
    }

    /**
     * Returns whole degrees. Identical points give 0. A zero dy is replaced by a small constant,
     * already fixed point, so atan still gets a slope, and a zero dx divides by that constant.
     */
    public static int angleBetween3(Vec3 a, Vec3 b) {
        int dx = b.x - a.x, dy = b.y - a.y;
        if (dx == 0 && dy == 0) return 0;
        if (dy  == 0)           dy  = FixedMath.parse("0.005");
        long slope;
        if (dx  == 0)           slope = FixedMath.divide(FixedMath.toFixed(dy), FixedMath.parse("0.005"));
        else                    slope = (a.y == b.y ? dy : FixedMath.toFixed(dy)) / dx;
        int angle = FixedMath.atan(slope);
        if (b.y > a.y)      { if (angle <= 205) return FixedMath.roundToInt(737280 + angle); }
        else if (b.y < a.y) { if (angle >= 205) return FixedMath.roundToInt(737280 + angle); }
        // A slope of 0, or two points on one row, cannot tell left from right, so the x order
        // decides between 180 and 0.
        if (angle == 0 || a.y == b.y) { if (a.x > b.x) return 180; else return 0; }
        return FixedMath.roundToInt(angle);
    }

    /**
     * Same case analysis as angleBetween3 but with atan negated and different offsets, for screen
     * points.
     */
    public static int angleBetween(Vector2 a, Vector2 b) {
        int dx = b.x - a.x, dy = b.y - a.y;
        if (dx == 0 && dy == 0) return 0;
        if (dy == 0) dy = FixedMath.parse("0.005");
        long slope;
        if (dx == 0) slope = FixedMath.divide(FixedMath.toFixed(dy), FixedMath.parse("0.005"));
        else         slope = (a.y == b.y ? dy : FixedMath.toFixed(dy)) / dx;
        int angle = -FixedMath.atan(slope);
        if (b.y > a.y)      { if (angle <= 205) return FixedMath.roundToInt(1474560 + angle); else return FixedMath.roundToInt(737280 + angle); }
        else if (b.y < a.y) { if (angle <= 205) return FixedMath.roundToInt(737280 + angle); }
        if (angle == 0 || a.y == b.y) { if (a.x > b.x) return 180; else return 0; }
        return FixedMath.roundToInt(angle);
    }

    /**
     * Radius for ground distance d at pitch p: the square root of 10*d divided by sin(2p). That
     * divisor is 0 at p = 0.
     */
    public static int lengthAt(int d, int p) {
        long x = FixedMath.divide(FixedMath.toFixed(d * 10), FixedMath.sin(FixedMath.toFixed(p << 1)));
        return FixedMath.roundToInt(FixedMath.sqrt(x));
    }

    /**
     * Twice the root of 5*dist, divided by sin(p); checkEnd and moveTo use it to size a bounce
     * from a height or scaled budget.
     */
    private static int radiusAt(int dist, int p) {
        int x = FixedMath.toFixed(dist * 5);
        return FixedMath.roundToInt(FixedMath.divide((FixedMath.sqrt(x) << 1), FixedMath.sin(FixedMath.toFixed(p))));
    }

    /**
     * Refreshes totalLength and endPoint. The first arc ends at landing3; when running, each later
     * bounce is added from there until the budget is used. It works on a copy of shot and a local
     * budget, so the flight's own turn and budget stay unchanged.
     */
    private void predict() {
        endPoint.reset(); cursor.reset();
        totalLength = limit; cursor.copyFrom(landing3); endPoint.copyFrom(landing);
        if (!running) return;

        int a = angle, p = pitch;
        int budgetLeft = budget; Shot lim = new Shot(); lim.copyFrom(shot);

        // A queued turn is applied first, as advance would, with its own pitch and a budget from
        // its length.
        if (lim.turning) {
            int dTheta = FixedMath.roundToInt(lim.line * p * 35);
            lim.line = a + dTheta; a = lim.line;
            p = lim.pitch; budgetLeft = depthAt(lim.length, p);
        }

        int pF = FixedMath.toFixed(p), aF = FixedMath.toFixed(a);
        int sin   = FixedMath.sin(pF);
        // step, dx and dy depend only on pitch and heading, so they are computed once for all
        // bounces.
        int step  = FixedMath.divide(FixedMath.toFixed(20), FixedMath.multiply(sin, sin));
        int dx    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.cos(aF));
        int dy    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.sin(aF));

        // Each bounce shrinks the remaining budget by decayRate until nothing is left.
        while (budgetLeft > 0) {
            int length;
            // The turn's length is used for the first bounce only; resetting lim makes later
            // passes size bounces from the budget.
            if (lim.turning) { length = lim.length; lim.reset(); }
            else {
                // The loop ends once the scaled budget rounds to 0 or below.
                budgetLeft = FixedMath.roundToInt(budgetLeft * decayRate);
                length = FixedMath.roundToInt(FixedMath.sqrt(step * budgetLeft));
            }
            // maxHeight adds to totalLength and also scales the ground step, so cursor moves along
            // the heading by length times that value.
            int maxHeight = MathUtil.abs(length * FixedMath.multiply(819, sin));
            totalLength += maxHeight;
            cursor.x += FixedMath.roundToInt(length * FixedMath.multiply(dx, maxHeight));
            cursor.y += FixedMath.roundToInt(length * FixedMath.multiply(dy, maxHeight));
            cursor.z = 0;
        }
        endPoint = projectPoint(cursor);
    }

    /**
     * Same walk as predict, but writes one row per arc: projected x, projected y and totalLength
     * so far. Row 0 is the current landing and is written before the running check, so outBuf
     * needs at least one row of three ints. Bounces past outBuf.length are not walked, so endPoint
     * and totalLength then stop at the last written row.
     */
    public final void predictInto(int[][] outBuf) {
        endPoint.reset(); cursor.reset();
        totalLength = limit; cursor.copyFrom(landing3); endPoint.copyFrom(landing);
        int idx = 0;
        outBuf[idx][0] = endPoint.x; outBuf[idx][1]  = endPoint.y; outBuf[idx][2]  = totalLength; idx++;
        if (!running) return;

        int a = angle, p = pitch;
        int budgetLeft = budget; Shot lim = new Shot(); lim.copyFrom(shot);

        if (lim.turning) {
            int dTheta = FixedMath.roundToInt(lim.line * p * 35);
            lim.line = a + dTheta; a = lim.line;
            p = lim.pitch; budgetLeft = depthAt(lim.length, p);
        }

        int pF = FixedMath.toFixed(p), aF = FixedMath.toFixed(a);
        int sin   = FixedMath.sin(pF);
        int step  = FixedMath.divide(FixedMath.toFixed(20), FixedMath.multiply(sin, sin));
        int dx    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.cos(aF));
        int dy    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.sin(aF));

        while (budgetLeft > 0 && idx < outBuf.length) {
            int length;
            if (lim.turning) { length = lim.length; lim.reset(); }
            else {
                budgetLeft = FixedMath.roundToInt(budgetLeft * decayRate);
                length = FixedMath.roundToInt(FixedMath.sqrt(step * budgetLeft));
            }
            int maxHeight = MathUtil.abs(length * FixedMath.multiply(819, sin));
            totalLength += maxHeight;
            cursor.x += FixedMath.roundToInt(length * FixedMath.multiply(dx, maxHeight));
            cursor.y += FixedMath.roundToInt(length * FixedMath.multiply(dy, maxHeight));
            cursor.z = 0;

            Vector2 p2 = projectPoint(cursor);
            outBuf[idx][0] = p2.x;
            outBuf[idx][1] = p2.y;
            outBuf[idx][2] = totalLength;
            idx++;
        }
        endPoint = projectPoint(cursor);
    }

    public final Vector2 getEndPoint() {
        Vector2 v = new Vector2(); v.copyFrom(endPoint); return v;
    }

    /**
     * Squares dist*sin(p) and multiplies by the fixed product of 1024 and 819: the same formula
     * begin uses for budget, with orbitY = dist*sin(p).
     */
    public static int depthAt(int dist, int p) {
        return FixedMath.roundToInt(FixedMath.multiply(FixedMath.multiply(dist * FixedMath.sin(FixedMath.toFixed(p)),
            dist * FixedMath.sin(FixedMath.toFixed(p))), FixedMath.multiply(1024, 819)));
    }

    /**
     * Height at arc position startDist on an arc of this length and pitch, by advance's height
     * formula; outside 205 up to the arc's limit it returns 0.
     */
    private static int clampDepth(int startDist, int length, int p) {
        int z = length * FixedMath.sin(FixedMath.toFixed(p));
        if (startDist < FixedMath.multiply(z, 819) && startDist >= 205) {
            int a = FixedMath.multiply(startDist, z - 5 * startDist);
            return FixedMath.roundToInt(a);
        }
        return 0;
    }

    /**
     * Tries one more bounce from the landing point with the budget scaled by decayRate. A non-positive radius
     * ends the motion.
     */
    private void checkEnd() {
        // Uses the pitch and heading of the finished arc and the budget begin computed for it.
        int newRadius = radiusAt(FixedMath.roundToInt(budget * decayRate), pitch);
        if (newRadius > 0) { setOriginPoint(landing); radius = newRadius; begin(radius, pitch, angle, 0); }
        else settled = true;
    }

    /**
     * Queues a turn that advance applies at the next landing while running, and that predict and
     * findIntercept include.
     */
    public final void setTurning(boolean b) { shot.turning = b; }

    /**
     * Shadow back to full size; the shared ratio is recomputed as depthAt(60, 85).
     */
    private void resetBounds() {
        shadow.set(0, 0, areaWidth, areaHeight); ratio = depthAt(60, 85);
        scaleFactor = 0; inset = 0;
    }

    public final void resetSize() { areaWidth = 4; areaHeight = 4; minSize = 1; }

    /**
     * Takes effect on the next begin or resetBounds, which copy these sizes into the rectangles.
     */
    public final void setSize(int width, int height, int divisor, int scale) {
        areaWidth = width; areaHeight = height; minSize = divisor;
    }

    /**
     * Height divided by the shared ratio in fixed point; greater heights give larger insets in
     * fillBounds.
     */
    private static int scaleBy(int n) {
        return FixedMath.divide(FixedMath.toFixed(n), FixedMath.toFixed(ratio));
    }

    /**
     * The shadow square shrinks with height: inset grows with sample.z and is subtracted from
     * areaWidth, and the result is kept between minSize and areaWidth.
     */
    private void fillBounds(Rect dest) {
        scaleFactor = scaleBy(sample.z);
        inset = FixedMath.roundToInt(areaWidth * scaleFactor);

        // Example: areaWidth 4, minSize 1 and inset 5 give width -1, raised to 1; a negative inset
        // would widen it, so width is capped back at 4.
        dest.width = areaWidth - inset;
        if (dest.width < minSize) dest.width = minSize;
        else if (dest.width > areaWidth) dest.width = areaWidth;
        dest.height = dest.width;
        // Adding the height back to the ball's projected y places the shadow at the height-0 point
        // under the ball.
        dest.left = anchor.x; dest.top = anchor.y + sample.z;
    }

    /**
     * Finds the arc position where the height equals dist on an arc of radius r: a is half the
     * arc's limit and root the height there. Returns 0 if dist is above that height; otherwise a -
     * disc on the rising side or, with useB, a + disc on the falling side.
     */
    private static int offsetAt(int dist, int r, int p, boolean useB) {
        int z = r * FixedMath.sin(FixedMath.toFixed(p));
        int limitA = FixedMath.multiply(z, 819);
        int a = limitA >> 1;
        int root = FixedMath.roundToInt(FixedMath.multiply(a, z - 5 * a));

        if (FixedMath.toFixed(dist) > FixedMath.multiply(a, z) || dist > root) return 0;
        int b = FixedMath.multiply(a, a);
        int c = dist * 819;
        int disc = FixedMath.sqrt(b - c);
        return !useB ? a - disc : a + disc;
    }

    /**
     * Returns the distance along the whole bounce chain at which the ball reaches targetPt and
     * puts the height there in outDist[0]. Distances are compared from origin, and endPoint must
     * already come from predict.
     */
    public final int findIntercept(Vector2 targetPt, int[] outDist) {
        Vec3 lastSample = new Vec3();
        int total = limit, a = angle, p = pitch, budgetLeft = budget;
        lastSample.copyFrom(landing3);
        outDist[0] = 0;

        int targetDist = distance(origin, targetPt);
        int endDist    = distance(origin, endPoint);
        int landingDist  = distance(origin, landing);

        // A target within 2048 fixed units of the chain's end counts as the end: full length,
        // height 0.
        if (FixedMath.toFixed(MathUtil.abs(endDist - targetDist)) <= 2048) { outDist[0] = 0; return totalLength; }

        // A target on the current arc: its ground distance from origin3 is converted to an arc
        // position.
        if (targetDist <= landingDist) {
            int clamped = pathLength(distance3(origin3, liftPoint(targetPt)), radius, p, a);
            outDist[0] = clampDepth(clamped, radius, p); return clamped;
        }

        // Past the end by more than that margin: reported as unreachable with 0.
        if (FixedMath.toFixed(targetDist) > FixedMath.toFixed(endDist) + 2048) { outDist[0] = 0; return 0; }

        Shot lim = new Shot(); lim.copyFrom(shot);
        int traveled = total;

        if (lim.turning) {
            int dTheta = FixedMath.roundToInt(lim.line * p * 35);
            lim.line = a + dTheta;
            a = lim.line; p = lim.pitch; budgetLeft = depthAt(lim.length, p);
        }

        int pF = FixedMath.toFixed(p), aF = FixedMath.toFixed(a);
        int sin   = FixedMath.sin(pF);
        int step  = FixedMath.divide(FixedMath.toFixed(20), FixedMath.multiply(sin, sin));
        int dx    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.cos(aF));
        int dy    = FixedMath.multiply(FixedMath.cos(pF), FixedMath.sin(aF));

        int startLength = total;
        Vector2 startPt = new Vector2(); startPt.copyFrom(landing);
        int segLength = startLength;

        while (budgetLeft > 0) {
            int length;
            if (lim.turning) { length = lim.length; lim.reset(); }
            else {
                budgetLeft = FixedMath.roundToInt(budgetLeft * decayRate);
                length = FixedMath.roundToInt(FixedMath.sqrt(step * budgetLeft));
            }
            int maxHeight = FixedMath.multiply(MathUtil.abs(length * sin), 819);
            traveled += maxHeight;
            lastSample.x += FixedMath.roundToInt(length * FixedMath.multiply(dx, maxHeight));
            lastSample.y += FixedMath.roundToInt(length * FixedMath.multiply(dy, maxHeight));
            lastSample.z = 0;

            Vector2 nextPt = projectPoint(lastSample);

            // The target lies within this bounce: measure from the bounce's start.
            if (targetDist <= distance(origin, nextPt)) {
                int clamped = pathLength(distance3(liftPoint(startPt), liftPoint(targetPt)), length, p, a);
                outDist[0] = clampDepth(clamped, length, p);
                // clamped is measured within this bounce, so segLength, the length of all earlier
                // arcs, is added.
                return clamped + segLength;
            } else {
                // The next bounce starts where this one ended.
                startPt.copyFrom(nextPt); segLength = traveled;
            }
        }

        // No bounce reached targetDist: report the predicted total with height 0.
        traveled = totalLength; outDist[0] = 0;
        return traveled;
    }

    /**
     * An out-of-range dist yields a zero vector without origin3, not a point on the arc; height is
     * clamped at 0.
     */
    private Vec3 sampleAt(int dist) {
        Vec3 out = new Vec3(); out.reset();
        if (dist < 0 || dist > limit) return out;
        out.x = FixedMath.roundToInt(FixedMath.multiply(axisX, dist));
        out.y = FixedMath.roundToInt(FixedMath.multiply(axisY, dist));
        out.z = FixedMath.roundToInt(FixedMath.multiply(dist, orbitY - 5 * dist));

        if (out.z < 0) out.z = 0;
        out.add(origin3);
        return out;
    }

    /**
     * Like sampleAt but for an arc given by r, p and a instead of this flight's fields; the
     * origin3 parameter hides the field.
     */
    private static Vec3 sampleWith(int dist, Vec3 origin3, int r, int p, int a) {
        Vec3 out = new Vec3(); out.reset();
        int pF = FixedMath.toFixed(p), aF = FixedMath.toFixed(a);
        int oX = r * FixedMath.cos(pF), oY = r * FixedMath.sin(pF);
        int aX = FixedMath.multiply(oX, FixedMath.cos(aF));
        int aY = FixedMath.multiply(oX, FixedMath.sin(aF));
        int limit = MathUtil.abs(FixedMath.multiply(oY, 819));
        if (dist < 0 || dist > limit) return out;
        out.x = FixedMath.roundToInt(FixedMath.multiply(aX, dist));
        out.y = FixedMath.roundToInt(FixedMath.multiply(aY, dist));
        out.z = FixedMath.roundToInt(FixedMath.multiply(dist, oY - 5 * dist));

        if (out.z < 0) out.z = 0;
        out.add(origin3);
        return out;
    }

    /**
     * Divides the ground distance by the length of the arc's ground axis, giving the arc position
     * that covers that distance, the inverse of the axis times position step in sampleAt.
     */
    public static int pathLength(int dist, int length, int p, int a) {
        int pF = FixedMath.toFixed(p), aF = FixedMath.toFixed(a);
        int aX = FixedMath.multiply(length * FixedMath.cos(pF), FixedMath.cos(aF));
        int aY = FixedMath.multiply(length * FixedMath.cos(pF), FixedMath.sin(aF));
        int sq = FixedMath.multiply(aX, aX) + FixedMath.multiply(aY, aY);
        return FixedMath.divide(FixedMath.toFixed(dist), FixedMath.sqrt(sq));
    }

    /**
     * Re-aims mid-flight without a jump: finds newPos on the new arc where the height matches the
     * current sample, then moves the origin back by that arc's displacement so the new arc passes
     * through the current point. If depthAt(r, p) is below the height-based threshold, radiusAt(3
     * times the height) replaces r.
     */
    public final int moveTo(int r, int p, int a) {
        int newPos = 0; Vec3 tmp = new Vec3(); Vec3 samples = new Vec3(); Vector2 last = new Vector2();
        samples.copyFrom(sample); last.copyFrom(anchor);
        int buffer = 0;
        if (depthAt(r, p) < FixedMath.roundToInt(samples.z * 6144)) buffer = radiusAt(samples.z * 3, p);
        if (buffer > 0) r = buffer;
        newPos = offsetAt(samples.z, r, p, false);
        // tmp becomes the offset from the new arc's start to newPos; subtracting it from the
        // current sample gives that start.
        tmp = sampleWith(newPos, samples, r, p, a); tmp.subtract(samples); samples.subtract(tmp);
        // begin keeps newPos as position only when it is at least 205 and no more than limit.
        setOriginPoint(projectPoint(samples)); begin(r, p, a, newPos);
        return newPos;
    }

    /**
     * Same as moveTo, but the radius comes from a ground distance through lengthAt, with no height
     * check.
     */
    public final int moveToAt(int dist, int p, int a) {
        int newPos = 0; Vec3 tmp = new Vec3(); Vec3 samples = new Vec3(); Vector2 last = new Vector2();
        samples.copyFrom(sample); last.copyFrom(anchor);
        int r = lengthAt(dist, p);
        newPos = offsetAt(samples.z, r, p, false);
        tmp = sampleWith(newPos, samples, r, p, a); tmp.subtract(samples); samples.subtract(tmp);
        setOriginPoint(projectPoint(samples)); begin(r, p, a, newPos);
        return newPos;
    }

    /**
     * Clamped to 819..2867, so 5000 becomes 2867.
     */
    private void setDecay(int decay) {
        if      (decay < 819) decay = 819;
        else if (decay > 2867) decay = 2867;
        decayRate = decay;
    }

    /**
     * Speed is kept within 12288..36864, whatever the source, including shot.width in startWith.
     */
    public final void setSpeed(int s) {
        // Example: a pace of 5000 becomes 12288.
        if      (s < 12288) s = 12288;
        else if (s > 36864) s = 36864;
        speed = s;
    }

    /**
     * Ignored outside 205..limit, so position cannot be set past the landing point; travel
     * restarts from it.
     */
    public final void setPosition(int p) {
        if (p >= 205 && p <= limit) { position = p; travel = position; }
    }

    /**
     * Example after clearHistory: the countdown falls from 4 to 0 over four calls and the fifth
     * records, so one point in five is kept.
     */
    private void pushHistory(Vector2 current) {
        if (sampleCountdown <= 0) {
            shiftHistory(); trail[0].copyFrom(current); sampleCountdown = 4;
        } else sampleCountdown--;
    }

    /**
     * The oldest point drops off, and slot 0 is marked empty until it is refilled.
     */
    private void shiftHistory() {
        for (int i = 2; i > 0; i--) trail[i].copyFrom(trail[i - 1]);
        trail[0].set(-1, -1);
    }

    /**
     * Resets the countdown so a fresh trail also waits five calls before its first point.
     */
    private void clearHistory() {
        for (int i = 0; i < 3; i++) trail[i].set(-1, -1);
        sampleCountdown = 4;
    }
}
