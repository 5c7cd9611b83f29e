package com.jalmevio.privatra.presentation.binding

import androidx.databinding.Observable
import androidx.databinding.ObservableList
import com.jalmevio.privatra.reactive.Nullable
import d.a.f_2
import d.a.d_2_placeholder_never_used as _unused
