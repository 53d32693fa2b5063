/*
 * Serves shared endpoints: a verification-code image, a "notright" view, and a cas entry that
 * redirects to /s. The image handler picks five random characters and draws them on an 80x22
 * picture. It stores the same string through VerifyCodeHelper under the request and the caller's
 * type, then streams the picture as a JPG.
 */
package cn.bralevia.controllers;

import cn.bralevia.util.VerifyCodeHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping
public class CommonController {
	/**
	 * Character pool of 36 symbols; each code character is drawn uniformly from it by index.
	 */
	protected static final char[] ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
	
	@RequestMapping("comm/verifycode.b")
	public void verifycode(HttpServletRequest request, HttpServletResponse response, Integer type) throws Exception {
		BufferedImage img = new BufferedImage(80,22,BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		Random r = new SecureRandom();
		g.setColor(new Color(236,233,216));
		g.fillRect(0, 0, 80, 22);
		StringBuffer sb = new StringBuffer();
		int len = ch.length;
		// Each character is placed at x = i*15+3, so the fifth one starts at 63 and stays inside
		// the 80-pixel width.
		for(int i =0;i<5;i++){
			int index = r.nextInt(len);
			// Each colour component is capped below the light background colour, which keeps every
			// character visible against it.
			g.setColor(new Color(r.nextInt(88), r.nextInt(188), r.nextInt(255)));
			g.setFont(new Font("Arial", Font.BOLD|Font.ITALIC, 18));
			g.drawString(""+ch[index], i*15+3, 18);
			sb.append(ch[index]);
		}
		// The code is stored before the image is written, so it is already saved when the client
		// receives the picture.
		VerifyCodeHelper.setCode(request, type, sb.toString());
		ImageIO.write(img, "JPG", response.getOutputStream());
	}

    @RequestMapping("comm/notright.b")
    public String notright(){
        return "notright";
    }
    
    @RequestMapping("cas")
    public String cas(){
        // Prints to standard output, not to a logger.
        System.out.println("in cas controller");
        return "redirect:/s";
    }
}
