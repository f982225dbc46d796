/*
 * Draws an animated bar in layers: a border drawable, a filled rounded bar up to 70% of the width,
 * a flame bitmap cycling through three frames, and small ovals moving right to left along a sine
 * wave. init loads the colours, paints and frames, and takes fourteen particles from
 * ParticleFactory. onDraw draws each layer and then calls postInvalidate, so the view keeps
 * redrawing itself. Particle positions come from wall-clock time, not from frame counts: each
 * particle has a start time, and its x position is the share of the cycle elapsed since then,
 * mapped from the right edge to the left.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class FirePowerView extends View {
    /**
     * DEFAULT_CYCLE is the time in milliseconds a particle takes to cross the view; DEFAULT_PERIOD
     * is the fallback value for period.
     */
    private static final long DEFAULT_PERIOD = 2000;
    private static final long DEFAULT_CYCLE = 2000;
    /**
     * These set the sine amplitude in pixels for each particle size: 20 for LITTLE, 25 for MIDDLE
     * and 30 for BIG.
     */
    private static final int BASE_RADIUS = 25;
    private static final int RADIUS_STEP = 5;

    private Drawable borderDrawable;
    private Paint borderPaint, particlePaint;
    /**
     * Set only when all three flame drawables load; onDraw indexes it on every frame.
     */
    private Bitmap[] fireFrames;
    private RectF borderRect, particleRect;
    private ParticleFactory particleFactory;

    private int colorStart, colorEnd;
    private float borderInset, cornerRadius;
    private float fireX;
    private int fireWidth, viewWidth, centerY;

    private long cycle, period;
    private long lastFrameTime;
    /**
     * nextDelay grows with each createParticle call, so each new particle starts later than the
     * one made before it.
     */
    private int frameIndex, nextDelay;
    private int baseRadius, radiusStep;
    private List<Particle> particles;

    public FirePowerView(Context context) {
        super(context);
        init();
    }

    public FirePowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FirePowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.frameIndex = 0;
        this.cycle = DEFAULT_CYCLE;
        this.period = DEFAULT_PERIOD;
        this.baseRadius = BASE_RADIUS;
        this.radiusStep = RADIUS_STEP;

        this.colorStart = getResources().getColor(R.color._FF5A00);
        this.colorEnd = getResources().getColor(R.color._FF792F);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(colorStart);
        particlePaint = new Paint();
        particlePaint.setAntiAlias(true);
        particlePaint.setColor(colorEnd);

        borderDrawable = getResources().getDrawable(R.drawable.shape_power_border);
        //上下左右各1dp
        this.borderInset = DensityUtils.dpToPx(getContext(), 1f);
        this.cornerRadius = DensityUtils.dpToPx(getContext(), 5f);

        borderRect = new RectF();
        particleRect = new RectF();

        fireX = 800;

        Drawable f0 = getResources().getDrawable(R.drawable.recommend_fire1);
        Drawable f1 = getResources().getDrawable(R.drawable.recommend_fire2);
        Drawable f2 = getResources().getDrawable(R.drawable.recommend_fire3);
        // Each frame is cast to BitmapDrawable, so a drawable of another type throws
        // ClassCastException. fireWidth is taken from the first frame, and updateParticleColor
        // reads it.
        if (f0 != null && f1 != null && f2 != null) {
            BitmapDrawable bf0 = (BitmapDrawable) f0;
            BitmapDrawable bf1 = (BitmapDrawable) f1;
            BitmapDrawable bf2 = (BitmapDrawable) f2;

            fireFrames = new Bitmap[]{bf0.getBitmap(), bf1.getBitmap(), bf2.getBitmap()};
            fireWidth = bf0.getBitmap().getWidth();
        }

        particleFactory = new ParticleFactory();
        particles = particleFactory.createDefaultParticles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // Example: a 42px tall view gives centerY = 20, and computeParticleY centres the wave at
        // 20 * 2 / 3 = 13 with integer division.
        centerY = (viewHeight - 2) / 2;

        borderDrawable.setBounds(0, 0, viewWidth, viewHeight);
        borderDrawable.draw(canvas);

        borderRect.left = borderInset;
        borderRect.top = borderInset;
        borderRect.right = viewHeight;
        borderRect.bottom = viewHeight - borderInset;
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);

        // The flame sits at 70% of the width, e.g. x = 700 in a 1000px view. The filled rectangle
        // runs from just inside the rounded end's corner radius to fireX, joining the rounded end
        // to the flame.
        fireX = viewWidth * 0.7f;
        //左侧边角填充
        canvas.drawRect(viewHeight - cornerRadius, borderInset,
                fireX, viewHeight - borderInset, borderPaint);

        // frameIndex % 3 loops over the three flame bitmaps.
        canvas.drawBitmap(fireFrames[frameIndex % 3], fireX, borderInset, null);

        long show = System.currentTimeMillis();
        // The frame index moves on at most once every 200 ms, however often onDraw runs, so the
        // flame changes about five times a second.
        if ((show - lastFrameTime) > 200) {
            lastFrameTime = show;
            frameIndex++;
        }

        drawParticles(canvas);
        // Schedules the next onDraw, so the animation repeats without any separate timer.
        postInvalidate();
    }

    private void drawParticles(Canvas canvas) {
        period = period > 0 ? period : DEFAULT_PERIOD;
        //同一帧内所有粒子使用同一时间戳
        long currentTimeStamp = System.currentTimeMillis();
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            // A particle is drawn only after its start time has passed, and a startTime of 0 is
            // never drawn. Its position is updated first because the colour and the oval bounds
            // both read posX and posY.
            if ((currentTimeStamp > particle.startTime && particle.startTime != 0)) {
                updateParticle(particle, currentTimeStamp);
                canvas.save();
                updateParticleColor(particle);
                setPowerParticleSize(particle);
                canvas.drawOval(particleRect, particlePaint);
                canvas.restore();
            }
        }
    }

    /**
     * 设置椭圆绘制区域
     * @param particle 粒子
     */
    private void setPowerParticleSize(Particle particle) {
        particleRect.left = particle.posX;
        particleRect.top = particle.posY;
        particleRect.right = particle.posX + particle.diameter;
        particleRect.bottom = particle.posY + particle.diameter;
    }

    /**
     * 根据粒子位置设置绘制颜色
     * @param particle 粒子
     */
    private void updateParticleColor(Particle particle) {
        // Particles to the right of the flame's right edge get colorStart, the colour of the bar,
        // and those at or left of it get colorEnd.
        if (fireX + fireWidth < particle.posX) {
            particlePaint.setColor(colorStart);
        } else {
            particlePaint.setColor(colorEnd);
        }
    }

    /**
     * 计算每个粒子当前绘制位置
     * @param particle 粒子
     */
    private void updateParticle(Particle particle, long currentTimeStamp) {
        //与粒子起始时间的差
        long deltaTimeStamp = currentTimeStamp - particle.startTime;
        //循环保护
        cycle = cycle > 0 ? cycle : DEFAULT_CYCLE;
        // A particle that has run longer than one cycle gets a new start time up to one cycle
        // ahead. This frame still uses the old delta: with cycle 2000 and delta 2100, percent is
        // 1.05 and posX is -5% of the width. Later frames skip the particle until its new start
        // time passes.
        if (deltaTimeStamp >= 0) {
            //超出周期则重新随机起始时间
            if (deltaTimeStamp > cycle) {
                particle.startTime = System.currentTimeMillis() + new Random().nextInt((int) cycle);
            }
        } else {
            return;
        }

        //按周期内进度计算绘制位置
        float percent = (float) deltaTimeStamp / (float) cycle;
        // Example: with cycle 2000 ms and a 600px view, 500 ms after the start gives percent 0.25
        // and posX = 600 - 150 = 450.
        particle.posX = (int) (viewWidth - viewWidth * percent);
        particle.posY = computeParticleY(particle);
    }

    /**
     * 按正弦曲线计算粒子纵坐标，振幅随粒子大小变化
     * @param particle 粒子
     * @return posY, vertical position
     */
    private int computeParticleY(Particle particle) {
        // dt makes one full sine period span the view width. At posX = viewWidth / 4 the sine is
        // 1, and the particle sits amplitudeMax pixels below the baseline because canvas y grows
        // downward.
        float dt = (float) (2 * Math.PI / viewWidth);
        float amplitudeMax = baseRadius;
        switch (particle.size) {
            case LITTLE:
                amplitudeMax = baseRadius - radiusStep;
                break;
            case MIDDLE:
                amplitudeMax = baseRadius;
                break;
            case BIG:
                amplitudeMax = baseRadius + radiusStep;
                break;
        }
        return (int) (amplitudeMax * Math.sin(particle.posX * dt)) + centerY * 2 / 3;
    }

    /**
     * State for one oval. posX and posY are its top-left corner and are recomputed each frame,
     * startTime is in epoch milliseconds, and diameter is set between cornerRadius and just under
     * twice it, in pixels.
     */
    public class Particle {
        ParticleSize size;
        int direction;
        //Degree Angle, [0, 360)
        int angle;
        float posX;
        float posY;
        long startTime;
        //Diameters
        float diameter;
    }

    public enum ParticleSize {LITTLE, MIDDLE, BIG}

    public class ParticleFactory {
        private static final int PARTICLE_COUNT = 14;
        Random random = new Random();

        public Particle createParticle() {
            Particle p = new Particle();
            p.size = ParticleSize.MIDDLE;
            // Each of the three sizes is equally likely; the MIDDLE set just above is only the
            // default.
            switch (random.nextInt(3)) {
                case 0:
                    p.size = ParticleSize.MIDDLE;
                    break;
                case 1:
                    p.size = ParticleSize.LITTLE;
                    break;
                case 2:
                    p.size = ParticleSize.BIG;
                    break;
            }
            p.angle = random.nextInt(360);
            p.direction = random.nextInt(2);
            // The guard keeps the nextInt bound positive. The delays add up: each particle waits a
            // random 0 to 2 * cycle - 1 ms longer than the one before, so with the default cycle
            // the fourteen particles start over up to about 56 seconds.
            cycle = cycle > 0 ? cycle : DEFAULT_CYCLE;
            //随机延迟时间
            nextDelay = nextDelay + random.nextInt((int) (cycle * 2));
            p.startTime = System.currentTimeMillis() + nextDelay;
            //随机区间大小
            p.diameter = (int) cornerRadius + random.nextInt((int) cornerRadius);
            return p;
        }

        public List<Particle> createDefaultParticles() {
            return createParticles(PARTICLE_COUNT);
        }

        public List<Particle> createParticles(int count) {
            List<Particle> list = new LinkedList<>();
            for (int i = 0; i < count; i++) {
                list.add(createParticle());
            }
            return list;
        }
    }
}
