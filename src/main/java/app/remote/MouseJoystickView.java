package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.example.wuwuchu.MainActivity;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * 마우스 조이스틱 뷰
 * 하나의 뷰에서 커서 이동(슬라이딩)과 방향 전송(방향 버튼)을 모두 처리
 */
public final class MouseJoystickView extends View {

    // 콜백
    public Function2 onLeftClickListener; // 좌클릭
    public Function2 onRightClickListener; // 우클릭
    public Function2 onLeftButtonDownListener; // 좌버튼 누름
    public Function2 onLeftButtonUpListener; // 좌버튼 떼기
    public Function2 onPositionChangedListener; // 위치 변경
    public Function0 onPositionDragEndListener; // 위치 드래그 끝

    // 실제 View 크기 (onSizeChanged에서 저장)
    public float viewWidth = 0;
    public float viewHeight = 0;

    // 외부 조이스틱 링
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 내부 dragger
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 방향 전송 하이라이트 (좌/우클릭 영역)
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 커서 화살표
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 중심점 좌표
    public float centerX = 0;
    public float centerY = 0;
    public float savedX = 0; // 큰 화면 위치 저장
    public float savedY = 0;
    public float minimizedX = 0; // 작은 화면 위치 저장
    public float minimizedY = 0;
    public boolean hasSavedPosition = false;
    public boolean hasMinimizedPosition = false;

    public float knobRadius = 0;
    public float ringRadius = 0;

    public float lastTouchX = 0;
    public float lastTouchY = 0;
    public float downTouchX = 0; // ACTION_DOWN 시점 좌표
    public float downTouchY = 0;

    // 슬라이딩 상태 추적
    public boolean hasMoved = false;
    /**
     * A press on the minimized button becomes a drag only after moving more than 10px from the
     * down point.
     */
    public final float touchSlop;

    // 방향 상태
    public boolean controlEnabled;
    public boolean upArrowActive = false;
    public boolean downArrowActive = false;
    public boolean leftArrowActive = false;
    public boolean rightArrowActive = false;
    public boolean cursorDragging = false; // 커서 드래그 상태 추적
    public boolean leftButtonHeld = false; // 좌버튼 누르고 있는 상태

    // 상태: true = 작은 버튼 모드, false = 큰 조이스틱 모드
    public boolean minimized = true;
    /**
     * Radius of the minimized button. It is used both for drawing the button and as the clamp
     * margin for the button's position.
     */
    public final float expandedRadius;

    // 작은 버튼 모드용 Paint
    public final Paint minimizedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint minimizedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 좌클릭 리스너 반환
     */
    public final Function2 getOnLeftClickListener() {
        return this.onLeftClickListener;
    }

    /**
     * 우클릭 리스너 반환
     */
    public final Function2 getOnRightClickListener() {
        return this.onRightClickListener;
    }

    /**
     * 위치 변경 리스너 반환 (실시간)
     */
    public final Function2 getOnPositionChangedListener() {
        return this.onPositionChangedListener;
    }

    /**
     * 위치 변경 리스너 반환 (드래그 종료 시)
     */
    public final Function0 getOnPositionDragEndListener() {
        return this.onPositionDragEndListener;
    }

    /**
     * 좌버튼 누름(드래그 시작) 리스너 반환
     */
    public final Function2 getOnLeftButtonDownListener() {
        return this.onLeftButtonDownListener;
    }

    /**
     * 좌버튼 뗌(드래그 끝) 리스너 반환
     */
    public final Function2 getOnLeftButtonUpListener() {
        return this.onLeftButtonUpListener;
    }

    public MouseJoystickView(MainActivity context) {
        super(context, null, 0);
        // 외부 링 (커서 이동 가능 원) - 불투명도 약 40%
        this.ringPaint.setColor(Color.argb(100, 100, 181, 246));
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(4f);

        // 내부 dragger (커서 직접 제어) - 불투명도 약 30%
        this.knobPaint.setColor(Color.argb(80, 100, 181, 246));
        this.knobPaint.setStyle(Paint.Style.FILL);

        // 방향 전송 하이라이트 (파이 섹터) - 불투명도 약 30%
        this.highlightPaint.setColor(Color.argb(80, 76, 175, 80));
        this.highlightPaint.setStyle(Paint.Style.FILL);

        // 화살표
        this.arrowPaint.setColor(Color.WHITE);
        this.arrowPaint.setStyle(Paint.Style.FILL);

        // 외곽선
        this.outlinePaint.setColor(Color.BLACK);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2f);

        // 터치 슬롭 (10px)
        this.touchSlop = 10f;

        // 작은 버튼 모드 초기 설정
        this.expandedRadius = 40f; // 작은 버튼 반지름

        // 작은 버튼 모드용 Paint 설정
        this.minimizedPaint.setColor(Color.argb(180, 33, 150, 243)); // 불투명도 약 70%
        this.minimizedPaint.setStyle(Paint.Style.FILL);

        this.minimizedRingPaint.setColor(Color.WHITE); // 하얀색 링
        this.minimizedRingPaint.setStyle(Paint.Style.STROKE);
        this.minimizedRingPaint.setStrokeWidth(3f);

        this.labelPaint.setColor(Color.WHITE);
        this.labelPaint.setTextSize(48f);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setFakeBoldText(true);

        // The view starts hidden and in button mode. Something else has to make it visible.
        this.setVisibility(GONE);
    }

    /**
     * 대상 높이 계산 (뷰 높이 또는 화면 높이)
     */
    private final int getTargetHeight() {
        // Uses the size recorded by onSizeChanged, then the laid-out height, then the display
        // height. Clamping therefore still has a bound before the first layout.
        return viewHeight > 0 ? (int) viewHeight : (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 대상 너비 계산 (뷰 너비 또는 화면 너비)
     */
    private final int getTargetWidth() {
        return viewWidth > 0 ? (int) viewWidth : (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * 조이스틱 화살표 (파이 섹터) 렌더링
     */
    public final void drawSector(Canvas canvas, float startAngle, float endAngle, Paint paint) {
        // Builds a wedge from the center out to the ring and back. The touch classifier in
        // onTouchEvent uses the same angle bands, so a highlighted sector always matches the area
        // that was pressed.
        Path path = new Path();

        double startRad = Math.toRadians(startAngle);
        float endRad = (float) Math.toRadians(endAngle);

        float startX = centerX + ringRadius * (float) Math.cos(startRad);
        float startY = centerY + ringRadius * (float) Math.sin(startRad);

        path.moveTo(centerX, centerY);
        path.lineTo(startX, startY);

        // Handles a sector that crosses 0 degrees. For 315 to 45, the sweep is (360 - 315) + 45 =
        // 90. For 45 to 135, it is 135 - 45 = 90.
        float sweepAngle = endAngle > startAngle ? endAngle - startAngle : (360 - startAngle) + endAngle;
        path.arcTo(new RectF(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius), startAngle, sweepAngle);

        path.lineTo(centerX, centerY);
        path.close();

        // 중심의 돌기(knob) 영역을 제외
        Path knobPath = new Path();
        // Cutting the knob circle out of the wedge keeps the knob free of the sector fill, so only
        // the band between knob and ring is tinted.
        knobPath.addCircle(centerX, centerY, knobRadius, Path.Direction.CCW);
        Path result = new Path();
        result.op(path, knobPath, Path.Op.DIFFERENCE);

        canvas.drawPath(result, paint);
    }

    /**
     * 큰 화면 → 작은 화면 (조이스틱을 버튼으로 축소)
     */
    public final void minimize() {
        // The current center must be saved while minimized is still false. savePosition picks its
        // slot from that flag, so flipping it first would overwrite the button position with the
        // joystick position.
        if (!this.minimized) {
            savePosition(); // 현재 위치 저장 후 축소
        }

        // The first minimize without a stored button position reuses the current center.
        this.minimized = true;
        // 작은 화면 위치를 저장된 minimized 위치 사용 (또는 현재 조이스틱 중심에서)
        if (!this.hasMinimizedPosition) {
            this.minimizedX = centerX;
            this.minimizedY = centerY;
            this.hasMinimizedPosition = true;
        }
        Integer targetWidth = Integer.valueOf(getTargetWidth());
        Integer targetHeight = Integer.valueOf(getTargetHeight());

        // The button is clamped with its own radius, not the ring's, so it may sit closer to the
        // edges than the expanded joystick.
        Pair<Float, Float> clamped = clampToBounds(minimizedX, minimizedY, expandedRadius, targetWidth, targetHeight);

        minimizedX = clamped.getFirst();
        minimizedY = clamped.getSecond();

        // 실제 버튼 중심 위치 업데이트
        centerX = minimizedX;
        centerY = minimizedY;

        invalidate();
    }

    /**
     * 현재 위치 저장 (상태에 따라)
     */
    public final void savePosition() {
        // Writes into the slot of the current mode only. The slot for the other mode is left
        // untouched.
        if (this.minimized) {
            // 작은 화면에서는 minimized 위치 저장
            minimizedX = centerX;
            minimizedY = centerY;
            hasMinimizedPosition = true;
        } else {
            // 큰 화면에서는 saved 위치 저장
            savedX = centerX;
            savedY = centerY;
            hasSavedPosition = true;
        }
    }

    /**
     * 외부에서 저장 위치 로드
     * 큰 화면(조이스틱) 위치 설정
     */
    public final void setSavedPosition(float x, float y) {
        // Before the first onSizeChanged, ringRadius is 0. The position is then only kept within
        // 0..width and 0..height.
        float radius = this.ringRadius; // 큰 화면 반지름 (링 반지름으로 경계 체크)
        Integer targetWidth = Integer.valueOf(getTargetWidth());
        Integer targetHeight = Integer.valueOf(getTargetHeight());

        Pair<Float, Float> clamped = clampToBounds(x, y, radius, targetWidth, targetHeight);

        savedX = clamped.getFirst();
        savedY = clamped.getSecond();
        hasSavedPosition = true;

        // Only moves the visible center when the joystick is currently expanded. Otherwise the
        // value is applied the next time the button is tapped open.
        if (!this.minimized) {
            centerX = savedX;
            centerY = savedY;
            invalidate();
        }
    }

    /**
     * 작은 화면(버튼) 위치 설정
     */
    public final void setMinimizedPosition(float x, float y) {
        float radius = this.expandedRadius; // 작은 화면 반지름
        Integer targetWidth = Integer.valueOf(getTargetWidth());
        Integer targetHeight = Integer.valueOf(getTargetHeight());

        Pair<Float, Float> clamped = clampToBounds(x, y, radius, targetWidth, targetHeight);

        minimizedX = clamped.getFirst();
        minimizedY = clamped.getSecond();
        hasMinimizedPosition = true;

        // When the view is expanded, the new button position is stored and used on the next
        // minimize.
        if (this.minimized) {
            // 현재 작은 화면이면 즉시 중심 업데이트
            centerX = minimizedX;
            centerY = minimizedY;
            invalidate();
        }
    }

    /**
     * 조이스틱 중심 좌표 반환 (실제 View의 중심점)
     */
    public final Pair<Float, Float> getCenterPoint() {
        return new Pair<>(Float.valueOf(this.viewWidth / 2), Float.valueOf(this.viewHeight / 2));
    }

    /**
     * 현재 조이스틱(큰 화면) 위치 반환 (dragger 중심)
     */
    public final Pair<Float, Float> getCenterPosition() {
        // Prefers the stored joystick position. It falls back to the live center only before
        // anything has been saved.
        if (hasSavedPosition) {
            return new Pair<>(Float.valueOf(savedX), Float.valueOf(savedY));
        }
        return new Pair<>(Float.valueOf(centerX),
                Float.valueOf(centerY));
    }

    /**
     * 작은 화면(버튼) 위치 반환
     */
    public final Pair<Float, Float> getMinimizedCenterPosition() {
        if (hasMinimizedPosition) {
            return new Pair<>(Float.valueOf(minimizedX),
                    Float.valueOf(minimizedY));
        }
        // 기본값: 현재 중심 위치
        return new Pair<>(Float.valueOf(centerX),
                Float.valueOf(centerY));
    }

    /**
     * 마우스 팁의 절대 좌표 계산 (중심점 기준, 범위 제한)
     * Float 정밀도를 유지하여 반환
     */
    public final Pair<Float, Float> getMouseTipPosition() {
        float centerPointX = this.viewWidth / 2;
        float centerPointY = this.viewHeight / 2;

        // dragger 중심 기준 팁 위치 (범위 제한 없음)
        float tipX = this.centerX + (this.centerX - centerPointX);
        float tipY = this.centerY + (this.centerY - centerPointY);

        // 실제 화면 범위로 제한 (Float 정밀도 유지)
        tipX = RangesKt.coerceIn(tipX, 0, this.viewWidth);
        tipY = RangesKt.coerceIn(tipY, 0, this.viewHeight);

        return new Pair<>(Float.valueOf(tipX), Float.valueOf(tipY));
    }

    /**
     * 좌버튼 누름 리스너 설정 (드래그 시작)
     */
    public final void setOnLeftButtonDownListener(Function2 listener) {
        this.onLeftButtonDownListener = listener;
    }

    /**
     * 좌버튼 뗌 리스너 설정 (드래그 끝)
     */
    public final void setOnLeftButtonUpListener(Function2 listener) {
        this.onLeftButtonUpListener = listener;
    }

    /**
     * 좌클릭 리스너 설정
     */
    public final void setOnLeftClickListener(Function2 listener) {
        this.onLeftClickListener = listener;
    }

    /**
     * 우클릭 리스너 설정
     */
    public final void setOnRightClickListener(Function2 listener) {
        this.onRightClickListener = listener;
    }

    /**
     * 위치 변경 리스너 설정 (실시간)
     */
    public final void setOnPositionChangedListener(Function2 listener) {
        this.onPositionChangedListener = listener;
    }

    /**
     * 위치 변경 리스너 설정 (드래그 종료 시)
     */
    public final void setOnPositionDragEndListener(Function0 listener) {
        this.onPositionDragEndListener = listener;
    }

    /**
     * 조이스틱 그리기
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNull(canvas, "canvas");
        super.onDraw(canvas);

        if (this.minimized) {
            // 작은 화면(버튼) 모드
            canvas.drawCircle(this.centerX, this.centerY, this.expandedRadius, this.minimizedPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.expandedRadius, this.minimizedRingPaint);

            // 마우스를 뜻하는 글자 표시
            float textY = this.centerY + this.labelPaint.getTextSize() / 3;
            // drawText positions text by its baseline. Lowering it by a third of the 48px size,
            // which is 16px, roughly centers the glyph on the button.
            canvas.drawText("\u9f20", this.centerX, textY, this.labelPaint);
            return;
        }

        // 외부 링 그리기
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.ringPaint);

        // 방향 전송 시 파이 섹터 (중심 돌기 제외)
        Paint highlightPaint = this.highlightPaint;
        // Only one sector is drawn. Left wins over right, right over up, and up over down if
        // several flags are set at once.
        if (this.leftArrowActive) {
            // 왼쪽 (좌클릭)
            drawSector(canvas, 135.0f, 225.0f, highlightPaint);
        } else if (this.rightArrowActive) {
            // 오른쪽 (우클릭)
            drawSector(canvas, 315.0f, 45.0f, highlightPaint);
        } else if (this.upArrowActive) {
            // 위
            drawSector(canvas, 225.0f, 315.0f, highlightPaint);
        } else if (this.downArrowActive) {
            // 아래
            drawSector(canvas, 45.0f, 135.0f, highlightPaint);
        }

        // dragger 그리기 (커서 제어 위치)
        Paint knobPaint = this.cursorDragging ? this.highlightPaint : this.knobPaint;
        canvas.drawCircle(this.centerX, this.centerY, this.knobRadius, knobPaint);

        // This recomputes the same tip as getMouseTipPosition, because centerX + dir * length
        // equals centerX + dx. The drawn arrow therefore points at the coordinate the callbacks
        // receive.
        float centerPointX = this.viewWidth / 2f;
        float centerPointY = this.viewHeight / 2f;
        float dx = this.centerX - centerPointX; // dragger 중심 기준 delta (범위 제한 없음)
        float dy = this.centerY - centerPointY; // 실제 화면 크기 기준

        float length = (float) Math.sqrt(dx * dx + dy * dy);
        float dirX;
        float dirY;
        // A knob sitting exactly at the view center gives length 0. The fallback direction keeps
        // the division defined, and the tip then lands on the knob center.
        if (length > 0) {
            dirX = dx / length;
            dirY = dy / length;
        } else {
            // 길이가 0이면 기본 방향(오른쪽)
            dirX = 1f;
            dirY = 0f;
        }

        // 팁의 실제 위치를 뷰 경계로 제한
        float tipX = RangesKt.coerceIn(this.centerX + dirX * length, 0, this.viewWidth);
        float tipY = RangesKt.coerceIn(this.centerY + dirY * length, 0, this.viewHeight);

        // 180도 반전 (스틱 반대 방향)
        double angle = Math.atan2(dy, dx) + Math.PI;

        // 화살표 삼각형
        Path arrowPath = new Path();
        // The wings spread 15 degrees on each side of the reversed angle and reach 0.6 *
        // knobRadius. For a 135px knob they are 81px long and point back toward the knob.
        float arrowLength = this.knobRadius * 0.6f;

        // 왼쪽 날개 (반전된 방향, 15도)
        double leftAngle = Math.toRadians(15) + angle;
        float leftX = (float) (Math.cos(leftAngle) * arrowLength) + tipX;
        float leftY = (float) (Math.sin(leftAngle) * arrowLength) + tipY;

        // 오른쪽 날개 (반전된 방향, 15도)
        double rightAngle = angle - Math.toRadians(15);
        float rightX = (float) (Math.cos(rightAngle) * arrowLength) + tipX;
        float rightY = (float) (Math.sin(rightAngle) * arrowLength) + tipY;

        arrowPath.moveTo(tipX, tipY);
        arrowPath.lineTo(leftX, leftY);
        arrowPath.lineTo(rightX, rightY);
        arrowPath.close();

        // 흰색으로 채우고 검은색 외곽선
        canvas.drawPath(arrowPath, this.arrowPaint);
        canvas.drawPath(arrowPath, this.outlinePaint);
    }

    /**
     * View 크기가 변경될 때 호출 - 크기를 설정하지 않고 실제 크기 저장만
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldW, int oldH) {
        // Radii follow the shorter side. In a 1080x1920 view, knobRadius is 135 and ringRadius is
        // 270. The ring is at most a quarter of the shorter side, so 2 * ringRadius always fits
        // inside the view.
        super.onSizeChanged(width, height, oldW, oldH);

        // 실제 View 크기 저장
        this.viewWidth = (float) width;
        this.viewHeight = (float) height;

        // 반지름 재계산
        float minDimension = this.viewWidth < this.viewHeight ? this.viewWidth : this.viewHeight;

        // 돌기 반지름 (짧은 변의 1/8)
        knobRadius = minDimension / 8f;

        // 외부 링 반지름 (짧은 변의 1/4)
        ringRadius = minDimension / 4f;

        // 첫 레이아웃이면 기본 위치 설정
        boolean isFirstLayout = oldW == 0 && centerX == 0f;
        // This counts as a first layout only while the old width is 0 and the center was never
        // set. After that, a resize keeps the current center and only clamps it.
        if (isFirstLayout) {
            // 우측 하단: 화면 너비 - 반지름 - 20px
            centerX = this.viewWidth - this.expandedRadius - 20f;

            // 화면 맨 아래 기준, 최대 560px로 제한
            centerY = this.viewHeight - this.expandedRadius;
            // The default Y is the bottom edge minus the button radius, but never more than 560px.
            // In a 1920px-tall view the button starts at Y 560.
            if (centerY > 560f) {
                centerY = 560f;
            }

            if (!this.hasMinimizedPosition) {
                this.minimizedX = centerX;
                this.minimizedY = centerY;
                this.hasMinimizedPosition = true;
            }
        }

        // 현재 상태에 맞는 반지름으로 경계 체크
        float radius = this.minimized ? this.expandedRadius : this.ringRadius;
        Integer width_int = Integer.valueOf(width);
        Integer height_int = Integer.valueOf(height);
        Pair<Float, Float> clamped = clampToBounds(this.centerX, this.centerY, radius, width_int, height_int);

        boolean centerChanged = false;
        float newCenterX = clamped.getFirst();
        float newCenterY = clamped.getSecond();

        // Assigning and redrawing happen only when clamping actually moved the center.
        if (this.centerX != newCenterX || this.centerY != newCenterY) {
            this.centerX = newCenterX;
            this.centerY = newCenterY;
            centerChanged = true;
        }

        // 위치 저장 및 UI 업데이트
        savePosition();

        if (centerChanged) {
            invalidate(); // 위치 변경 시에만 다시 그리기
        }
    }

    /**
     * 터치 이벤트 처리
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNull(event, "event");
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        // Only the action without pointer index bits is matched. Any other value falls through to
        // the default handling at the end.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.minimized) {
                    // 작은 화면: 터치 시작 저장
                    float dx = x - this.centerX;
                    float dy = y - this.centerY;
                    // The press counts within 3 * 40 = 120px of the button center. This gives a
                    // finger some slack around the 40px button.
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);

                    // 버튼 주변(반지름의 3배 이내)이면 터치 시작
                    if (distance <= this.expandedRadius * 3f) {
                        // ACTION_DOWN 시점 좌표 저장 (이동 거리 계산용)
                        downTouchX = x;
                        downTouchY = y;
                        lastTouchX = x;
                        lastTouchY = y;
                        hasMoved = false;
                        return true; // 이벤트 가로채기
                    }
                    // Returning false on a down event means this view does not take the rest of
                    // that gesture.
                    return false; // 버튼 밖이면 터치 먹지 않기
                }

                // 큰 화면: 돌기/화살표 감지
                float xDeltaFromCenter = x - this.centerX;
                float yDeltaFromCenter = y - this.centerY;
                float distanceDown = (float) Math.sqrt(xDeltaFromCenter * xDeltaFromCenter + yDeltaFromCenter * yDeltaFromCenter);

                // atan2 gives -180..180 with y growing downward. Adding 360 to negatives maps it
                // to 0..360, so 90 is below the center and 270 is above it.
                double angleDown = Math.toDegrees(Math.atan2(yDeltaFromCenter, xDeltaFromCenter));
                if (angleDown < 0) angleDown += 360;

                // 터치 영역: 0=돌기, 1=왼쪽 좌클릭, 2=오른쪽 우클릭, 3=위, 4=아래
                int touchArea = -1; // 기본값: 링 외부 (터치 무시)

                // A touch inside the knob drives the cursor. A touch in the ring band is split
                // into four 90-degree quadrants. A touch beyond the ring stays at -1 and is not
                // consumed.
                if (distanceDown <= this.knobRadius) {
                    // 돌기 → 커서 제어
                    touchArea = 0;
                } else if (distanceDown > this.knobRadius && distanceDown <= this.ringRadius) {
                    // 돌기-외곽 사이 → 4개 섹션으로 분할
                    if (angleDown >= 315 || angleDown < 45) {
                        // 315..360 and 0..45 both belong to the right quadrant, which is the same
                        // wrap that drawSector handles.
                        touchArea = 2; // 오른쪽: 우클릭
                    } else if (angleDown >= 45 && angleDown < 135) {
                        touchArea = 4; // 아래: 아래 화살표
                    } else if (angleDown >= 135 && angleDown < 225) {
                        touchArea = 1; // 왼쪽: 좌클릭
                    } else {
                        touchArea = 3; // 위: 위 화살표
                    }
                }

                switch (touchArea) {
                    case 0: // 돌기 → 커서 제어
                        this.cursorDragging = true;
                        this.leftButtonHeld = false;
                        this.leftArrowActive = false;
                        this.rightArrowActive = false;
                        lastTouchX = x;
                        lastTouchY = y;
                        invalidate();
                        return true;

                    case 1: // 왼쪽: 좌클릭 (버튼 누르고 있기)
                        this.cursorDragging = false;
                        this.leftButtonHeld = true; // 버튼 누르고 있음 표시
                        this.leftArrowActive = true;
                        this.rightArrowActive = false;
                        // 드래그 시작 위치 저장 (커서 이동용)
                        lastTouchX = x;
                        lastTouchY = y;
                        invalidate();

                        // 좌버튼 누름 지점 (눈에 보이는 커서 팁) - Float 정밀도 유지
                        Pair<Float, Float> pointDownHold = getMouseTipPosition();
                        float tipXDownHold = pointDownHold.getFirst();
                        float tipYDownHold = pointDownHold.getSecond();

                        // 좌버튼 누름 콜백 호출 (드래그 시작)
                        Function2 downListener = this.onLeftButtonDownListener;
                        // Press and release are sent only when both listeners exist. Otherwise a
                        // single left click is sent, and leftButtonHeld is cleared, so no release
                        // callback fires and moving does not drag the knob.
                        if (downListener == null || this.onLeftButtonUpListener == null) {
                            // 폴백: 누름/뗌 리스너가 없으면 좌클릭으로 처리
                            this.leftButtonHeld = false;
                            downListener = this.onLeftClickListener;
                            if (downListener == null) {
                                return true;
                            }
                        }
                        // Coordinates are the visible arrow tip, not the raw touch point.
                        downListener.invoke(tipXDownHold, tipYDownHold);
                        return true; // 이벤트 가로채기 (up 이벤트 받기 위해)

                    case 2: // 오른쪽: 우클릭
                        this.cursorDragging = false;
                        this.leftButtonHeld = false;
                        this.rightArrowActive = true;
                        this.leftArrowActive = false;
                        invalidate();

                        // 우클릭 지점 (눈에 보이는 커서 팁) - Float 정밀도 유지
                        Pair<Float, Float> pointR = getMouseTipPosition();
                        float tipXR = pointR.getFirst();
                        float tipYR = pointR.getSecond();

                        // 우클릭 콜백 호출
                        if (this.onRightClickListener != null) {
                            this.onRightClickListener.invoke(tipXR, tipYR);
                        }

                        return true;

                    case 3: // 위: 위 화살표
                        this.cursorDragging = false;
                        this.leftButtonHeld = false;
                        this.upArrowActive = true;
                        this.leftArrowActive = false;
                        this.rightArrowActive = false;
                        this.downArrowActive = false;
                        invalidate();

                        // The up highlight is handed to a delayed task after 200ms. The same is
                        // done for down, and for left and right on release.
                        postDelayed(new FlagResetTask(this, 0), 200); // 위 화살표 리셋

                        return true;

                    case 4: // 아래: 아래 화살표
                        this.cursorDragging = false;
                        this.leftButtonHeld = false;
                        this.downArrowActive = true;
                        this.leftArrowActive = false;
                        this.rightArrowActive = false;
                        this.upArrowActive = false;
                        invalidate();

                        postDelayed(new FlagResetTask(this, 1), 200); // 아래 화살표 리셋

                        return true;

                    default:
                        return false;
                }

            case MotionEvent.ACTION_MOVE:
                if (this.minimized) {
                    // 작은 화면: 버튼 드래그로 위치 이동
                    float xDelta = x - downTouchX;
                    float yDelta = y - downTouchY;
                    float distance = (float) Math.sqrt(xDelta * xDelta + yDelta * yDelta);

                    // ACTION_DOWN 위치에서 이동 거리가 터치 슬롭 초과 시에만 이동
                    if (distance > this.touchSlop) {
                        // Once the slop is exceeded, hasMoved stays true until the gesture ends.
                        // It is not cleared if the finger comes back.
                        this.hasMoved = true;
                    }

                    if (this.hasMoved) {
                        // Deltas are taken from lastTouch, which was set on the down event. The
                        // first move past the slop therefore includes the whole offset: pressing
                        // at (100, 100) and reaching (112, 100) shifts the button 12px.
                        float deltaX = x - lastTouchX;
                        float deltaY = y - lastTouchY;
                        float newCenterX = this.centerX + deltaX;
                        float newCenterY = this.centerY + deltaY;

                        // 작은 화면 경계 제한
                        float radius = this.expandedRadius;
                        Integer maxW = Integer.valueOf(getTargetWidth());
                        Integer maxH = Integer.valueOf(getTargetHeight());

                        Pair<Float, Float> clamped = clampToBounds(newCenterX, newCenterY, radius, maxW, maxH);
                        newCenterX = clamped.getFirst();
                        newCenterY = clamped.getSecond();

                        this.centerX = newCenterX;
                        this.centerY = newCenterY;

                        // 현재 위치 저장
                        savePosition();

                        lastTouchX = x;
                        lastTouchY = y;
                        invalidate();
                    }
                    return true;
                }

                // 큰 화면: 커서 이동 (cursorDragging 또는 leftButtonHeld 상태)
                if (this.cursorDragging || this.leftButtonHeld) {
                    // In expanded mode the knob moves while it is dragged directly and also while
                    // the left button is held. Held mode is how a mouse drag is produced.
                    float deltaX = x - lastTouchX;
                    float deltaY = y - lastTouchY;

                    // dragger 위치만 이동 (실제 View 크기 기준)
                    this.centerX += deltaX;
                    this.centerY += deltaY;

                    // 실제 화면 경계 체크 (링 반지름만큼 여유)
                    if (this.centerX < ringRadius) {
                        this.centerX = ringRadius;
                    }
                    if (this.centerX > this.viewWidth - ringRadius) {
                        this.centerX = this.viewWidth - ringRadius;
                    }
                    if (this.centerY < ringRadius) {
                        this.centerY = ringRadius;
                    }
                    if (this.centerY > this.viewHeight - ringRadius) {
                        this.centerY = this.viewHeight - ringRadius;
                    }

                    // 현재 위치 저장
                    savePosition();

                    // 연속 드래그를 위해 delta 기준점 업데이트
                    lastTouchX = x;
                    lastTouchY = y;

                    invalidate();

                    // 마우스 팁 지점 계산 및 콜백 호출
                    Pair<Float, Float> pointMove = getMouseTipPosition();
                    float tipXMove = pointMove.getFirst();
                    float tipYMove = pointMove.getSecond();

                    // 위치 변경 콜백 호출
                    if (this.onPositionChangedListener != null) {
                        this.onPositionChangedListener.invoke(tipXMove, tipYMove);
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP 이벤트가 실제로 발생했는지 먼저 기록
                boolean isUpEvent = (action == MotionEvent.ACTION_UP);

                // UP 이벤트이고, 드래그/이동/좌버튼 누름 상태였던 경우에만 true
                boolean screenPositionChanged = isUpEvent && (
                        cursorDragging || hasMoved || leftButtonHeld
                );

                // screenPositionChanged was computed before any flags are reset below. Moving that
                // computation after the resets would always make it false.
                if (this.minimized) {
                    // A press that never passed the slop counts as a tap and opens the joystick. A
                    // drag only moves the button.
                    if (!hasMoved) {
                        // 작은 버튼 클릭 시 큰 조이스틱 모드로 토글
                        if (this.minimized) {
                            savePosition(); // 작은 화면 위치 저장
                        }

                        // The button position was saved first, because savePosition reads
                        // minimized to choose the slot.
                        this.minimized = false;

                        // 큰 화면 위치 복원 (저장된 위치 또는 기본 위치 사용)
                        if (!hasSavedPosition) {
                            // 저장된 위치가 없으면 버튼 위치를 큰 화면 위치로 사용
                            savedX = centerX;
                            savedY = centerY;
                            hasSavedPosition = true;
                        }

                        // 큰 화면 위치로 업데이트
                        Integer maxW = Integer.valueOf(getTargetWidth());
                        Integer maxH = Integer.valueOf(getTargetHeight());
                        // The ring is larger than the button, so a position copied from the button
                        // is clamped again with ringRadius to keep the whole ring on screen.
                        Pair<Float, Float> clamped = clampToBounds(savedX, savedY, this.ringRadius, maxW, maxH);
                        savedX = clamped.getFirst();
                        savedY = clamped.getSecond();
                        centerX = savedX;
                        centerY = savedY;

                        invalidate();
                    }
                    // Clearing hasMoved lets the next press start as a possible tap.
                    hasMoved = false;
                } else {
                    // 큰 화면에서 버튼 뗌 처리
                    // leftButtonHeld 상태였다면 좌버튼 뗌 콜백 호출
                    if (leftButtonHeld) {
                        Pair<Float, Float> pointUp = getMouseTipPosition();
                        float tipXUp = pointUp.getFirst();
                        float tipYUp = pointUp.getSecond();

                        // 좌버튼 뗌 콜백 호출
                        if (this.onLeftButtonUpListener != null) {
                            this.onLeftButtonUpListener.invoke(tipXUp, tipYUp);
                        }
                    }

                    // 모든 상태 리셋
                    leftButtonHeld = false;
                    cursorDragging = false;

                    // Left and right highlights stay visible for 200ms so a quick click still
                    // shows. Other states are cleared right away.
                    if (this.leftArrowActive) {
                        // Left 화살표: 200ms 후 리셋
                        postDelayed(new FlagResetTask(this, 2), 200);
                    } else if (this.rightArrowActive) {
                        // Right 화살표: 200ms 후 리셋
                        postDelayed(new FlagResetTask(this, 3), 200);
                    } else {
                        // 돌기 모드나 다른 상태: 즉시 리셋
                        this.leftArrowActive = false;
                        this.rightArrowActive = false;
                        invalidate();
                    }
                }

                // 드래그 종료 콜백 호출
                if (screenPositionChanged && isUpEvent && this.onPositionDragEndListener != null) {
                    this.onPositionDragEndListener.invoke();
                }

                // Release and cancel are always consumed, so the parent does not also handle the
                // end of the gesture.
                return true;
        }

        // Reached for actions not matched above, such as secondary pointer events.
        return super.onTouchEvent(event);
    }

    /**
     * 반지름만큼 여유를 두고 좌표를 뷰 범위 안으로 제한
     */
    public static Pair<Float, Float> clampToBounds(float x, float y, float radius, int width, int height) {
        // Keeps a circle of the given radius inside width x height. For x 1000, radius 40 and
        // width 1080, the upper bound is 1040 and x stays 1000.
        float maxX = width - radius;
        // When the view is narrower than 2 * radius, the upper bound would fall below the lower
        // one. It is raised to radius, so the coordinate is pinned at radius. For example, width
        // 60 and radius 40 give 40.
        if (maxX < radius) {
            maxX = radius;
        }
        float maxY = height - radius;
        if (maxY < radius) {
            maxY = radius;
        }

        float newX = RangesKt.coerceIn(x, radius, maxX);
        float newY = RangesKt.coerceIn(y, radius, maxY);

        return new Pair<>(Float.valueOf(newX), Float.valueOf(newY));
    }
}
