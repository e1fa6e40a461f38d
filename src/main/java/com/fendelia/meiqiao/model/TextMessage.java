/*
 * Wraps a TIMMessage whose elements are plain text and emoticon faces, and converts between that
 * element list and Android spannable text. The Editable constructor turns image spans into face
 * elements. getString does the reverse, writing each face as its decimal index covered by an image
 * span, so its output can be fed back into the Editable constructor. showMessage renders the
 * elements into the live comment view, with a sender label in group chats, and getSummary flattens
 * them to plain text using each face's stored bytes.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.EmoticonUtil;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TextMessage extends Message{

	public TextMessage(TIMMessageDraft draft){
		message = new TIMMessage();
		List<TIMElem> elems = draft.getElems();
		for(TIMElem e:elems){
			message.addElement(e);
		}
	}
	
	public TextMessage(TIMMessage message){
		this.message = message;
	}
	
	public TextMessage(String message){
		this.message = new TIMMessage();
		
		TIMTextElem elem = new TIMTextElem();
		elem.setText(message);
		this.message.addElement(elem);
	}
	
	/**
	 * Splits the text at image spans: the text between spans becomes text elements and each span
	 * becomes a face element, e.g. "hi" + a span over "12" + "yo" gives Text "hi", Face 12, Text
	 * "yo".
	 */
	public TextMessage(Editable editable){
		message = new TIMMessage();
		ImageSpan spans[] = editable.getSpans(0, editable.length(), ImageSpan.class);
		final Editable text = editable;
		// getSpans gives no order guarantee, so spans are sorted by start; the from cursor below
		// only works when spans are visited left to right.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return text.getSpanStart(a) - text.getSpanStart(b);
			}
		});
		int from = 0;
		for (ImageSpan span : spans) {
			int start = editable.getSpanStart(span);
			int end = editable.getSpanEnd(span);
			if (from < start) {
				TIMTextElem elem = new TIMTextElem();
				elem.setText(editable.subSequence(from, start).toString());
				message.addElement(elem);
			}
			TIMFaceElem elem = new TIMFaceElem();
			// The text under a span must be the decimal face index, as getString writes it;
			// anything else makes parseInt throw.
			int index = Integer.parseInt(editable.subSequence(start, end).toString());
			elem.setIndex(index);
			// An index past the end of the emoticon table still gets a face element, only without
			// data, so getSummary prints nothing for it.
			if (index < EmoticonUtil.emoticonData.length) {
				elem.setData(EmoticonUtil.emoticonData[index].getBytes(Charset.forName("UTF-8")));
			}
			message.addElement(elem);
			from = end;
		}
		if (from < editable.length()) {
			TIMTextElem elem = new TIMTextElem();
			elem.setText(editable.subSequence(from, editable.length()).toString());
			message.addElement(elem);
		}
	}
	
	@Override
	public void save() {		
	}
	
	private static int getNumLength(int number) {
		String sNumber = String.valueOf(number);
		return sNumber.length();
	}
	
	public static SpannableStringBuilder getString(List<TIMElem> elements, Context context) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (int i = 0; i < elements.size(); i++) {
			switch (elements.get(i).getType()) {
			case Text:
				TIMTextElem textElem = (TIMTextElem) elements.get(i);
				ssb.append(textElem.getText());
				break;
			case Face:
				TIMFaceElem faceElem = (TIMFaceElem) elements.get(i);
				int start = ssb.length();
				try {
					// A face whose asset cannot be opened or read lands in the catch and adds
					// nothing, so the next elements close up.
					InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", faceElem.getIndex()));
					if(is!=null){
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						Matrix matrix = new Matrix();
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						matrix.postScale(2, 2);
						Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
								height, matrix, true);
						ImageSpan span = new ImageSpan(context, resizeBitmap, ImageSpan.ALIGN_BASELINE);
						// Appends the index digits as the placeholder text the span draws over;
						// getNumLength sizes the span to them, e.g. index 12 gives "12" and a span
						// from start to start + 2.
						ssb.append(String.valueOf(faceElem.getIndex()));
						int end = start + getNumLength(faceElem.getIndex());
						ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						is.close();
					}
				} catch (IOException e) {
					// skip the face if its asset can't be read
				}
				break;
			}
		}
		return ssb;
	}
	
	@Override
	public void showMessage(ViewHolder holder, Context context) {
		// Set once any text element is seen; a message made only of faces gets a leading space
		// instead.
		boolean isNeedInsertBlank = false;
		List<TIMElem> elemList = new ArrayList<TIMElem>();
		for (int j = 0; j < message.getElementCount(); ++j) {
			elemList.add(message.getElement(j));
			if (message.getElement(j).getType()==TIMElemType.Text){
				isNeedInsertBlank = true;
			}
		}
		SpannableStringBuilder ssb = getString(elemList, context);

		if (!isNeedInsertBlank){
			ssb.insert(0, " ");
		}
		// In group chats the label is inserted at position 0 after the blank, so it comes before
		// both, and existing emoticon spans shift right with their text.
		if(message.getConversation().getType()== TIMConversationType.Group){
			String insertText = "";
			if(isSelf()){
				insertText = UserAccessUtil.access(context).getNickname()+":";
			}else{
				insertText = "";
				if(message.getSenderGroupMemberProfile()!=null){
					insertText = message.getSenderGroupMemberProfile().getNameCard();
					LogUtils.i("1:"+insertText);
				}
				if(insertText.equals("")&&message.getSenderProfile()!=null){
					insertText = message.getSenderProfile().getNickName();
					LogUtils.i("2:"+insertText);
				}
				if(insertText.equals("")){
					insertText = message.getSender();
					LogUtils.i("3:"+insertText);
				}
				insertText = insertText+":";
			}
			ssb.insert(0, insertText);
			int fontColor = ContextCompat.getColor(context,R.color.live_text);
			// Colours only the label and its colon, from 0 to the label length.
			ssb.setSpan(new ForegroundColorSpan(fontColor), 0,insertText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		holder.setText(R.id.live_comments_text,ssb);
	}

	/**
	 * Text elements add their text and face elements add their stored data decoded as UTF-8; any
	 * other element type is skipped.
	 */
	@Override
	public String getSummary() {
		StringBuilder summary = new StringBuilder();
		for(int j = 0; j < message.getElementCount(); ++j) {
			switch (message.getElement(j).getType()) {
				case Text:
					TIMTextElem elem = (TIMTextElem) message.getElement(j);
					summary.append(elem.getText());
					break;
				case Face:
					TIMFaceElem faceElem = (TIMFaceElem) message.getElement(j);
					byte[] data = faceElem.getData();
					if (data != null) {
						summary.append(new String(data, Charset.forName("UTF-8")));
					}
					break;
			}
		}
		return summary.toString();
	}
}
