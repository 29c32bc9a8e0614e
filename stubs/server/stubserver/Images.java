// Part of the server replacement (see StubServer): draws the PNGs it serves with java.awt in
// headless mode, the image captcha and the plain placeholders for banners and category icons.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** The captcha: the code's characters in turned, coloured letters over a few noise lines. */
    static byte[] captcha(String code, Random random) {
        int w = 120, h = 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            double angle = (random.nextDouble() - 0.5) * 0.6;
            int x = 10 + i * 27, y = 33;
            g.rotate(angle, x, y);
            g.drawString(code.substring(i, i + 1), x, y);
            g.rotate(-angle, x, y);
        }
        g.dispose();
        return png(img);
    }

    /** A placeholder: a solid rectangle (banner) or a solid circle on white (icon) in one colour. */
    static byte[] solid(int w, int h, String color, boolean circle) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(circle ? Color.WHITE : Color.decode(color));
        g.fillRect(0, 0, w, h);
        if (circle) {
            g.setColor(Color.decode(color));
            g.fillOval(4, 4, w - 8, h - 8);
        } else {
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(6));
            g.drawRect(12, 12, w - 24, h - 24);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
