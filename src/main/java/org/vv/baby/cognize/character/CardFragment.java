/*
 * Shows one card image: newInstance stores the Card in the fragment arguments, onCreate reads it
 * back, and onCreateView decrypts the card's image from the assets card folder with an AES cipher
 * and puts it in the image view. Tapping the image calls play on the listener, which the host must
 * set with setCardFragmentListener before the first tap.
 */
package org.vv.baby.cognize.character;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.FileEncryptUtils;
import org.vv.vo.Card;

public class CardFragment extends Fragment{
    public ICardFragment cardFragmentListener;
    private Card card;
    private Cipher cipher;

    public void setCardFragmentListener(ICardFragment cardFragmentListener) {
        this.cardFragmentListener = cardFragmentListener;
    }

    public static CardFragment newInstance(Card card) {
        CardFragment f = new CardFragment();
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the card from the arguments rather than from a field lets it survive the system
        // recreating the fragment.
        card = (Card) getArguments().getSerializable("card");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card,container,false);

        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView ivCard = view.findViewById(R.id.iv_card);
        Bitmap b = null;
        try {
            // The asset bytes are encrypted, so they are read through a CipherInputStream; if
            // decoding fails, b stays null and the image view is left empty.
            InputStream in = new CipherInputStream(getResources().getAssets().open("card/" + card.getCardImage()), cipher);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ivCard.setImageBitmap(b);
        ivCard.setOnClickListener(v -> {
            cardFragmentListener.play();
        });
        return view;
    }

    public interface ICardFragment {

        public void play();
    }
}
