/*
 * Declares a service fragment that inherits all its behaviour from BaseServiceFragment.
 */
package com.veldato.panjiang.fragment;

public class TopicServiceFragment extends BaseServiceFragment {

}
